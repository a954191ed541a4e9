/*
 * Carries one dish's identity, names and notes in three languages, prices, tax and counts as plain
 * getters and setters that store every value unchecked. The HH getters choose among the name
 * triples through Utils.getHHName, so their result follows Account.language at the moment of the
 * call. Utils.isAddProduct clones table lines from Account.d_map and overwrites each copy's
 * quantity with its ordered count, leaving the table's lines as they were.
 */
package com.quabenia.rclient.bean;

import com.quabenia.rclient.util.Utils;

/**
 * A dish of the menu, a line of the cart or a line ordered for the table. quantity is the count in
 * the cart, orderQuantity the count already ordered; an empty mealTime marks a line not yet sent.
 * clone() gives a shallow copy.
 */
public class DishInfo implements Cloneable {
    /**
     * Every String field stays null until its setter runs, and each getter hands back that null as
     * is.
     */
    private String id, idno, djidno, code, flcode, name, nameCn, nameEn, noteName, noteNameCn, noteNameEn;
    private String property, imagePath, sensitive, mealTime, completeTime;
    private double pPrice, sPrice, tPrice, iva, discount, dAmount, total;
    private int quantity, orderQuantity, limit, adult, child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Utils.isAddProduct leaves lines whose idno is "service" out of the category count.
     */
    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setDjidno(String djidno) {
        this.djidno = djidno;
    }

    /**
     * Utils.isAddProduct counts only the first table line it meets for each code.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The key into Account.d_map and the category passed to MenuManager.getCategoryLimit in
     * Utils.isAddProduct.
     */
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

    /**
     * Gives nameCn when Account.language is "zh", nameEn for "en" and name otherwise; the chosen
     * field can be null even when another one is set.
     */
    public String getHHName() {
        return Utils.getHHName(name, nameCn, nameEn);
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setNoteNameCn(String noteNameCn) {
        this.noteNameCn = noteNameCn;
    }

    public void setNoteNameEn(String noteNameEn) {
        this.noteNameEn = noteNameEn;
    }

    /**
     * The note (description) in the app's language.
     */
    public String getHHNoteName() {
        return Utils.getHHName(noteName, noteNameCn, noteNameEn);
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSensitive() {
        return sensitive;
    }

    public void setSensitive(String sensitive) {
        this.sensitive = sensitive;
    }

    public String getMealTime() {
        return mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public double getpPrice() {
        return pPrice;
    }

    public void setpPrice(double pPrice) {
        this.pPrice = pPrice;
    }

    public void setsPrice(double sPrice) {
        this.sPrice = sPrice;
    }

    /**
     * Utils.isAddProduct treats a tPrice of exactly 0 as a free dish that counts against
     * Account.limit.
     */
    public double gettPrice() {
        return tPrice;
    }

    public void settPrice(double tPrice) {
        this.tPrice = tPrice;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setdAmount(double dAmount) {
        this.dAmount = dAmount;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * In the copy checked by Utils.isAddProduct this is cart plus ordered for the code; with a
     * limit of 2 and 3 adults plus 1 child, adding stops once it reaches 8.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Utils.isAddProduct copies this into the clone's quantity so the category count sees what the
     * table has already ordered.
     */
    public int getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    /**
     * How many of this dish each person at the table may order; 0 means no limit.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    /**
     * super.clone copies every field as is; the copy's Strings are shared objects, but String is
     * immutable, so a setter on the copy never changes the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached.
            throw new AssertionError(e);
        }
    }
}
