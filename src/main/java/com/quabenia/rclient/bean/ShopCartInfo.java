/*
 * Plain holder pairing a meal time and a count, kept as a string, with the list of dishes for that
 * time; setters store values unchanged.
 */
package com.quabenia.rclient.bean;

import java.util.ArrayList;

public class ShopCartInfo {
    private String count;
    private String mealTime;
    private ArrayList<DishInfo> dList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMealTime() {
        return mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public ArrayList<DishInfo> getdList() {
        return dList;
    }

    public void setdList(ArrayList<DishInfo> dList) {
        this.dList = dList;
    }
}
