/*
 * A one-level tree: a group header keeps its options, themselves PropertyInfo objects, in list,
 * and each option carries its own check state and extra price. All setters store values unchecked,
 * and setList keeps the caller's list by reference, so toggling an option through either holder
 * changes the same object. getHHName picks the name for Account.language via Utils.getHHName.
 */
package com.quabenia.rclient.bean;

import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

/**
 * A taste/property (Taste table). A group header holds its options in list; isSelect 0 makes the
 * group single-choice. check is the selection state and price the extra charge of an option.
 */
public class PropertyInfo {
    private String id, flcode, name, nameCn, nameEn;
    private int isSelect;
    private boolean check;
    private double price;
    private ArrayList<PropertyInfo> list;

    public void setId(String id) {
        this.id = id;
    }

    public String getFlcode() {
        return flcode;
    }

    public void setFlcode(String flcode) {
        this.flcode = flcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getHHName() {
        return Utils.getHHName(name, nameCn, nameEn);
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<PropertyInfo> getList() {
        return list;
    }

    /**
     * No copy is made; an option has no list of its own and its list stays null until this setter
     * runs.
     */
    public void setList(ArrayList<PropertyInfo> list) {
        this.list = list;
    }
}
