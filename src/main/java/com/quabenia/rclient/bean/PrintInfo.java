/*
 * Mutable holder for one printer's settings, together with the dishes assigned to that printer.
 * The settings are identifiers, network address and port, an enabled flag, print language, three
 * integer options pFirst to pThird, paper width and two font sizes. Each field has a plain getter
 * and setter with no checks or conversion.
 */
package com.quabenia.rclient.bean;

import java.util.ArrayList;

public class PrintInfo {
    private String id, cpidno,ip,name;
    /**
     * Int fields default to 0 when never set, so an unset port or isEnable reads as 0 rather than
     * as missing.
     */
    private int port,isEnable,printLanguage,pFirst,pSecond,pThird,paperWith,fontsize,fontPropertySize;
/**
 * Null until setDishList is called.
 */
private ArrayList<DishInfo> dishList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpidno() {
        return cpidno;
    }

    public void setCpidno(String cpidno) {
        this.cpidno = cpidno;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getPrintLanguage() {
        return printLanguage;
    }

    public void setPrintLanguage(int printLanguage) {
        this.printLanguage = printLanguage;
    }

    public int getpFirst() {
        return pFirst;
    }

    public void setpFirst(int pFirst) {
        this.pFirst = pFirst;
    }

    public int getpSecond() {
        return pSecond;
    }

    public void setpSecond(int pSecond) {
        this.pSecond = pSecond;
    }

    public int getpThird() {
        return pThird;
    }

    public void setpThird(int pThird) {
        this.pThird = pThird;
    }

    public int getPaperWith() {
        return paperWith;
    }

    public void setPaperWith(int paperWith) {
        this.paperWith = paperWith;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public ArrayList<DishInfo> getDishList() {
        return dishList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getDishList.
     */
    public void setDishList(ArrayList<DishInfo> dishList) {
        this.dishList = dishList;
    }

    public int getFontPropertySize() {
        return fontPropertySize;
    }

    public void setFontPropertySize(int fontPropertySize) {
        this.fontPropertySize = fontPropertySize;
    }
}
