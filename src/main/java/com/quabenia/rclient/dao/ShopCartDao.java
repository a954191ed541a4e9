/*
 * Static SQLite helpers for the shopcart table, where each row holds a dish code with its
 * quantity, property text, price and category code, scoped by a session token. Rows whose time is
 * empty form the open cart: getShopCart matches only those, updateTime stamps them, and
 * deleteUpdateShopCar later removes the stamped ones. createTable must have run before the other
 * calls. Every method catches its own exceptions and prints a message, so a failure shows only as
 * an unchanged table or a default return value. Arguments pass through String.valueOf, so a null
 * token or code is matched as the text "null".
 */
package com.quabenia.rclient.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;

import java.io.File;
import java.util.ArrayList;

public class ShopCartDao {

    /**
     * "if not exists" makes repeated calls harmless, but it also leaves an older table unchanged
     * when columns are added here. The time column defaults to empty, so a row inserted without a
     * time counts as open.
     */
    public static void createTable(SQLiteDatabase sdb) {
        try {
            sdb.execSQL("create table if not exists shopcart " +
                    "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "token varchar(32)," +
                    "time varchar(32) default''," +
                    "code varchar(10) default ''," +
                    "quantity int default 0," +
                    "property varchar(500) default ''," +
                    "flCode varchar(10) default ''," +
                    "price  DECIMAL(14,4) DEFAULT 0" +
                    ")");
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }

    /**
     * Returns every row for the token, with empty-time rows first because '' sorts before any
     * other text. idno, orderQuantity and mealTime are set to blanks because the table has no such
     * columns. If rawQuery itself throws, the result is null rather than an empty list.
     */
    public static ArrayList<DishInfo> getShopCartList(SQLiteDatabase database, String token) {
        Cursor c = null;
        String sql;
        ArrayList<DishInfo> dList = null;
        try {
            sql = "select * from shopcart where  token = ? order by time";
            System.out.println("sql:" + sql);
            c  = database.rawQuery(sql, new String[]{String.valueOf(token)});
            dList = new ArrayList<DishInfo>();
            while (c.moveToNext()) {
                DishInfo di = new DishInfo();
                di.setId(c.getString(c.getColumnIndex("id")));
                di.setIdno("");
                di.setCode(c.getString(c.getColumnIndex("code")));
                di.setQuantity(c.getInt(c.getColumnIndex("quantity")));
                di.setOrderQuantity(0);
                di.setProperty(c.getString(c.getColumnIndex("property")));
                di.settPrice(c.getDouble(c.getColumnIndex("price")));
                di.setMealTime("");
                dList.add(di);
            }

            return dList;
        } catch (Exception e) {
            System.out.println("------配货单-----数据读取错误" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // on a read error the rows read so far are returned
        return dList;
    }

    /**
     * Finds the open row for one code and property. With several matches the last row read wins,
     * and only id, quantity and price are filled. Returns null when nothing matches or the query
     * fails.
     */
    public static DishInfo getShopCart(SQLiteDatabase database, String token, String code, String  property) {
        Cursor c = null;
        String sql;
        DishInfo d = null;
        try {
            sql = "select * from shopcart where code = ? and token = ? and property = ? and time = ''";
            System.out.println("sql:" + sql);
            c = database.rawQuery(sql, new String[]{String.valueOf(code), String.valueOf(token), String.valueOf(property)});
            while (c.moveToNext()) {
                d = new DishInfo();
                System.out.println("c.getInt(c.getColumnIndex))" + c.getInt(c.getColumnIndex("quantity")));
                d.setId(c.getString(c.getColumnIndex("id")));
                d.setQuantity(c.getInt(c.getColumnIndex("quantity")));
                d.settPrice(c.getDouble(c.getColumnIndex("price")));
            }
            return d;
        } catch (Exception e) {
            System.out.println("------配货单-----数据读取错误" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return d;
    }


    /**
     * When the subquery finds no dish, flCode is stored as NULL rather than the column default '',
     * because a value is given explicitly. Such rows never match getCategoryGroup's flCode filter.
     */
    public static void insertShopCart(SQLiteDatabase sdb, String token, String code, int
            quantity, String property, double price, String time) {

        try {
            // flCode is the dish's category, read from the menu database "<userID>.db" beside this one.
            sdb.execSQL("attach database ? as menu", new Object[]{new File(new File(sdb.getPath()).getParent(), Account.userID + ".db").getPath()});
            String sql = "insert into shopcart(token,code,quantity,property,price,time,flCode)" +
                    "values(?,?,?,?,?,?,(select CpflCode from menu.Menu_Dishes join menu.cpda on id_no = CP_id_no where Code = ? and ME_id = ?))";
            System.out.println("sql:" + sql);
            sdb.execSQL(sql, new Object[]{String.valueOf(token), String.valueOf(code), quantity, String.valueOf(property), price, String.valueOf(time), String.valueOf(code), String.valueOf(Account.menuid)});
            // Detaching right after the insert lets the next call attach the same alias again.
            sdb.execSQL("detach database menu");
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }

    /**
     * Sets the quantity on every row for this token, code and property, whether or not its time is
     * stamped.
     */
    public static void updateShopCart(SQLiteDatabase sdb, String token, String code, int quantity, String property) {
        try {
            String sql = "update shopcart set quantity = ? where token = ? and code = ? and property = ?";
            System.out.println("sql:" + sql);
            sdb.execSQL(sql, new Object[]{quantity, String.valueOf(token), String.valueOf(code), String.valueOf(property)});
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }
    /**
     * Stamps only open rows, so rows stamped earlier keep their time.
     */
    public static void updateTime(SQLiteDatabase sdb, String token, String time) {
        try {
            String sql = "update shopcart set time = ? where token = ? and time = ''";
            System.out.println("sql:" + sql);
            sdb.execSQL(sql, new Object[]{String.valueOf(time), String.valueOf(token)});
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }

    /**
     * Removes the stamped rows and keeps the open cart.
     */
    public static void deleteUpdateShopCar(SQLiteDatabase sdb,String token){
        try {

            String sql = "delete from shopcart  where token = ? and time != ''";
            System.out.println("sql:" + sql);
            sdb.execSQL(sql, new Object[]{String.valueOf(token)});
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }

    /**
     * Deletes matching rows, open and stamped alike.
     */
    public static void deleteShopCart(SQLiteDatabase sdb, String token, String code,String property) {

        try {

            String sql = "delete from shopcart where token = ? and code = ? and property = ? ";
            sdb.execSQL(sql, new Object[]{String.valueOf(token), String.valueOf(code), String.valueOf(property)});
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {
        }
    }

    public static void deleteAllShopCart(SQLiteDatabase sdb, String token) {

        try {
            String sql = "delete from shopcart where token = ?";
            System.out.println("sql:" + sql);
            sdb.execSQL(sql, new Object[]{String.valueOf(token)});
        } catch (Exception e) {
            System.out.println("------createTable-----数据读取错误");
        } finally {

        }
    }


    /**
     * Counts distinct codes rather than summing quantities: rows A×2 and A×1 with different
     * properties plus B×1 give 2. count always yields one row, so 0 means an empty cart or a
     * failed query.
     */
    public static int getShopCartNumer(SQLiteDatabase database, String token) {
        Cursor c = null;
        int num = 0;
        String sql;
        try {
            sql = "select count(distinct code) as quantity from shopcart where  token = ?";
            System.out.println("sql:" + sql);
            c = database.rawQuery(sql, new String[]{String.valueOf(token)});
            while (c.moveToNext()) {
                num = c.getInt(c.getColumnIndex("quantity"));
            }
            return num;
        } catch (Exception e) {
            System.out.println("------配货单-----数据读取错误" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return num;
    }


    /**
     * Ignores property and time, so any row with this code for the token makes the result true.
     */
    public static boolean isExistProduct(SQLiteDatabase database, String token, String code) {
        Cursor c = null;
        String sql;
        boolean isExist = false;
        try {
            sql = "select * from shopcart where token = ? and code = ?";
            System.out.println("sql:" + sql);
            c = database.rawQuery(sql, new String[]{String.valueOf(token), String.valueOf(code)});
            while (c.moveToNext()) {
                isExist = true;
            }

            return isExist;
        } catch (Exception e) {
            System.out.println("------配货单-----购物车中是否存在该产品" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Adds the quantities in list to the stored quantities of rows in the given category. Each
     * list item becomes one literal row joined by union all, with its code bound as a parameter
     * and its quantity written into the SQL text. Example: stored F1 rows with quantities 2 and 1,
     * plus list items with 1 and 3, give 7. List items are not filtered by category, and an empty
     * list sums only the stored rows.
     */
    public static int getCategoryGroup(SQLiteDatabase database, String token, String categoryCode, ArrayList<DishInfo> list) {
        Cursor c = null;
        int q = 0;
        String sql;
        String codes = "";
        String linkSql = " union all";
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(token));
        args.add(String.valueOf(categoryCode));
        for (DishInfo d : list
        ) {
            codes += linkSql + " select ? code," + d.getQuantity() + " quantity";
            args.add(String.valueOf(d.getCode()));

        }
        try {
            sql = "select sum(quantity) as quantity from (select code,quantity from shopcart where  token = ? and flCode = ?" + codes + ") t";
            System.out.println("sql:" + sql);
            c = database.rawQuery(sql, args.toArray(new String[0]));
            while (c.moveToNext()) {
                q = c.getInt(c.getColumnIndex("quantity"));
            }
            return q;
        } catch (Exception e) {
            System.out.println("------配货单-----数据读取错误" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return q;
    }

    /**
     * Sums quantity only over rows priced 0; == is SQLite's equality operator, the same as =.
     */
    public static int getShopCartCount(SQLiteDatabase database, String token) {
        Cursor c = null;
        int q = 0;
        String sql;
        try {
            sql = "select sum(quantity) as quantity from  shopcart where  token = ? and price == 0" ;
            System.out.println("getShopCartCount-sql:" + sql);
            c = database.rawQuery(sql, new String[]{String.valueOf(token)});
            while (c.moveToNext()) {
                q = c.getInt(c.getColumnIndex("quantity"));
            }
            return q;
        } catch (Exception e) {
            System.out.println("------配货单-----数据读取错误" + e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return q;
    }
}
