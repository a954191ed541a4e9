/*
 * Holds one service charge of a menu: ids, three names, price, discount, tax and separate adult
 * and child counts. Only price can be read back; the other fields have setters alone.
 */
package com.quabenia.rclient.bean;

/**
 * A service charge of a menu (Menu_Service), with its adult and child quantities.
 */
public class ServiceInfo {
    private String id, menuid, name, nameCn, nameEn;
    /**
     * These are floats, unlike the double amounts of DishInfo, so any value set here carries float
     * precision.
     */
    private float price, discount, iva;
    private int aQuantity, cQuantity;

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setIva(float iva) {
        this.iva = iva;
    }

    public void setaQuantity(int aQuantity) {
        this.aQuantity = aQuantity;
    }

    public void setcQuantity(int cQuantity) {
        this.cQuantity = cQuantity;
    }
}
