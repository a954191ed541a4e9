/*
 * Holds a hall's id, three names, prefix and its tables; there are only setters, and settList
 * keeps the caller's list by reference instead of copying it.
 */
package com.quabenia.rclient.bean;

import java.util.ArrayList;

/**
 * A hall (HallClass) with its tables in tList.
 */
public class HallInfo {
    private String id, name, nameCn, nameEn, prefix;
    private ArrayList<TableInfo> tList;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void settList(ArrayList<TableInfo> tList) {
        this.tList = tList;
    }
}
