/*
 * Holds a menu's id, three names and limit flag; getHHName returns the name matching
 * Account.language through Utils.getHHName.
 */
package com.quabenia.rclient.bean;

import com.quabenia.rclient.util.Utils;

/**
 * A menu (Menu table). isLimit is its IsMaxLimit flag.
 */
public class MenuInfo {
    private String id, name, nameCn, nameEn;
    private int isLimit;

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

    public String getHHName() {
        return Utils.getHHName(name, nameCn, nameEn);
    }

    /**
     * Utils.isAddProduct applies a dish's per-person limit only when this value is exactly 1.
     */
    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }
}
