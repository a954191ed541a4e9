package com.quabenia.rclient.bean;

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

    /**
     * Account.language "zh" gives nameCn, "en" nameEn, any other value name.
     */
    public String getHHName() {
        if ("zh".equals(Account.language)) {
            return nameCn;
        } else if ("en".equals(Account.language)) {
            return nameEn;
        }
        return name;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }
}
