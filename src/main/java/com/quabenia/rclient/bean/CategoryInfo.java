package com.quabenia.rclient.bean;

import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

/**
 * A dish category (cpfl). quantity is the count of its dishes in the cart and ordered, and fList
 * holds its dishes, stored by reference.
 */
public class CategoryInfo {
    private String id, name, nameCn, nameEn, image;
    private int quantity;
    private ArrayList<DishInfo> fList;

    public String getId() {
        return id;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ArrayList<DishInfo> getfList() {
        return fList;
    }

    /**
     * Raw type because MenuDao starts every category with an empty ArrayList of MenuInfo; only
     * DishInfo entries are added to it.
     */
    @SuppressWarnings("unchecked")
    public void setfList(ArrayList fList) {
        this.fList = fList;
    }
}
