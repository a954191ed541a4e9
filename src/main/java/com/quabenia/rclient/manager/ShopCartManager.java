/*
 * Gives the rest of the app one static call per shopping-cart operation on the local database.
 * Each method opens the private database file, hands the open handle to the matching ShopCartDao
 * method, and closes the handle in a finally block. No connection or other state is kept between
 * calls; the only shared value is the file name. Any exception is caught and printed to the
 * console rather than thrown. Methods that return something then fall back to a default: an empty
 * list, null, 0 or false.
 */
package com.quabenia.rclient.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.dao.ShopCartDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShopCartManager {

    /**
     * Name of the file opened by every method, resolved by Android inside the app's own database
     * directory; changing it points all cart operations at a different file.
     */
    private static String dataBase="ShopCart.db";

    /**
     * Opens or creates the database file and lets the DAO create the cart table on it; the handle
     * is closed again whether or not that succeeds.
     */
    public static void createTable(Context context) {

        SQLiteDatabase sd = null;
        try {

            // MODE_PRIVATE keeps the file readable only by this app; openOrCreateDatabase creates
            // the file on first use instead of failing.
            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            ShopCartDao.createTable(sd);
        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            // sd stays null if opening throws, so the check avoids calling close on nothing.
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Returns the cart rows the DAO reads for userId.
     */
    public static ArrayList<DishInfo> getShopCartList(Context context,String userId){

        // Starts as an empty list, so a failure to open the database or a DAO exception yields an
        // empty list rather than null; whatever the DAO returns replaces it on success.
        ArrayList<DishInfo> dishes = new ArrayList<DishInfo>();

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            dishes = ShopCartDao.getShopCartList(sd,userId);

        } catch (Exception e) {
            System.out.println("----------getShopCartList----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return dishes;
    }

    /**
     * Looks up one cart entry by user, dish and spec; returns null when the lookup throws,
     * otherwise whatever the DAO returns.
     */
    public static DishInfo getShopCart(Context context,String userId,String dishId,String specId){

        DishInfo dish = null;

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            dish = ShopCartDao.getShopCart(sd,userId,dishId,specId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return dish;
    }

    /**
     * Inserts one cart entry; the time string is supplied by the caller here, unlike updateTime,
     * which builds its own.
     */
    public static void insertShopCart(Context context,String userId,String dishId,int dishNum
            ,String specId,double price,String time){

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);

            // 插入购物车
            ShopCartDao.insertShopCart(sd,userId,dishId,dishNum,specId,price,time);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Passes a new quantity for the entry identified by user, dish and spec to the DAO; a failure
     * is only printed, so the caller cannot tell whether it happened.
     */
    public static void updateShopCart(Context context,String userId,String dishId,int dishNum,String specId){

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            // 修改购物车
            ShopCartDao.updateShopCart(sd,userId,dishId,dishNum,specId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Stamps the user's cart with the current local time.
     */
    public static void updateTime(Context context,String userId){

        SQLiteDatabase sd = null;
        try {

            // The pattern gives a fixed 14-digit string: four-digit year, then month, day, 24-hour
            // hour, minute and second, each zero-padded to two digits, so such strings sort in
            // time order.
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String time = simpleFormat.format(date);

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);

            ShopCartDao.updateTime(sd,userId,time);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Only userId reaches the DAO call in this method.
     */
    public static void deleteUpdateShopCar(Context context,String userId){

        SQLiteDatabase sd = null;
        try {

            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String time = simpleFormat.format(date);

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);

            ShopCartDao.deleteUpdateShopCar(sd,userId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Removes the single entry matching user, dish and spec.
     */
    public static void deleteShopCart(Context context,String userId,String dishId,String specId){

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            ShopCartDao.deleteShopCart(sd,userId,dishId,specId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Removes every cart entry the DAO selects for userId.
     */
    public static void deleteAllShopCart(Context context,String userId){

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            ShopCartDao.deleteAllShopCart(sd,userId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }
    }

    /**
     * Returns the DAO's number for the user's cart, or 0 if the database cannot be opened or the
     * query throws.
     */
    public static int getShopCartNumer(Context context,String userId) {

        int number = 0;

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            number = ShopCartDao.getShopCartNumer(sd,userId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return number;
    }

    /**
     * Returns false both when the product is absent and when the check fails.
     */
    public static boolean isExistProduct(Context context,String userId, String productId){

        boolean status = false;

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            status = ShopCartDao.isExistProduct(sd,userId,productId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return status;
    }

    /**
     * The dishes list is handed to the DAO unchanged. The result is 0 on error.
     */
    public static int getCategoryGroup(Context context,String userId, String addCategory, ArrayList<DishInfo> dishes){

        int quantity = 0;

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            quantity = ShopCartDao.getCategoryGroup(sd,userId,addCategory,dishes);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return quantity;
    }

    /**
     * Same pattern as getShopCartNumer, delegating to the DAO's getShopCartCount; 0 on any
     * exception.
     */
    public static int getShopCartCount(Context context,String userId) {

        int count = 0;

        SQLiteDatabase sd = null;
        try {

            sd = context.openOrCreateDatabase(dataBase, Context.MODE_PRIVATE, null);
            count = ShopCartDao.getShopCartCount(sd,userId);

        } catch (Exception e) {
            System.out.println("----------获取订货客户getClient----查询出错----");
        }finally{
            if(sd!=null){
                sd.close();
            }
        }

        return count;
    }

}
