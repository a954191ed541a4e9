/*
 * Reads restaurant data from a SQLite database handed in by the caller and turns rows of
 * HallClass, HallDesk, Menu and Menu_Service into bean objects. Every method follows one pattern:
 * run a parameterised rawQuery, walk the cursor, fill a bean from named columns, and close the
 * cursor in a finally block. Exceptions are caught and logged through Debug.out rather than
 * thrown, so callers get a null or partial list, zero, null or false instead. No state is kept
 * between calls, and the caller owns the database handle.
 */
package com.quabenia.rclient.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.HallInfo;
import com.quabenia.rclient.bean.MenuInfo;
import com.quabenia.rclient.bean.ServiceInfo;
import com.quabenia.rclient.bean.TableInfo;
import com.quabenia.rclient.util.Debug;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TableDao {

    /**
     * Builds one HallInfo per HallClass row, with no filter and no ordering clause, so rows come
     * back in whatever order SQLite returns them.
     */
    public static ArrayList<HallInfo> getHallList(SQLiteDatabase db){
        ArrayList<HallInfo> hallClassList = null;
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select * from HallClass",
							null);
			
			// The list is created only after the query succeeds, so a failing query returns null,
			// while a failure on a later row returns the rows read so far.
			hallClassList = new ArrayList<HallInfo>();
			while (cursor.moveToNext()) {
				HallInfo hallClassInfo = new HallInfo();
				hallClassInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
				hallClassInfo.setName(cursor.getString(cursor.getColumnIndex("HC_Name")));
				hallClassInfo.setNameCn(cursor.getString(cursor.getColumnIndex("HC_NameCn")));
				hallClassInfo.setNameEn(cursor.getString(cursor.getColumnIndex("HC_NameEn")));
				hallClassInfo.setPrefix(cursor.getString(cursor.getColumnIndex("HC_Prefix")));
				// Each hall gets its own empty table list, so a caller can add tables without
				// first checking for null.
				hallClassInfo.settList(new ArrayList<TableInfo>());
				hallClassList.add(hallClassInfo);
			}
		} catch (Exception e) {
			// The exception is swallowed here, and the method falls through to return whatever was
			// built.
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			// Closing in finally releases the cursor whether the loop finished or threw.
			if (cursor != null)
				cursor.close();
		}

		return hallClassList;
    }
	/**
	 * Loads the tables of one hall, where HD_HallClassId equals layoutId, and matches each table
	 * against tableIdTokenMap by its HD_Number, not by its id column. For example, with the map
	 * {"12":"abc"}, table number 12 gets status 1 and token "abc", and every other table gets
	 * token "".
	 */
	public static ArrayList<TableInfo> getTableList(SQLiteDatabase db,
			String layoutId,HashMap<String, String> tableIdTokenMap) {
		ArrayList<TableInfo> tableList = null;
		Cursor cursor = null;
		try {
			String sql = "select * from HallDesk where HD_HallClassId = ?";
			System.out.println("sql:" + sql);
			cursor = db
					.rawQuery(
							sql,
							new String[] { String.valueOf(layoutId) });
			
			tableList = new ArrayList<TableInfo>();
			while (cursor.moveToNext()) {
				TableInfo table = new TableInfo();
				table.setId(cursor.getString(cursor.getColumnIndex("id")));
				table.setLayoutId(cursor.getString(cursor.getColumnIndex("HD_HallClassId")));
				table.setPeople(cursor.getInt(cursor.getColumnIndex("HD_People")));
				table.setNumber(cursor.getString(cursor.getColumnIndex("HD_Number")));
				System.out.println("map.get(table.getNumber()):"+tableIdTokenMap.get(table.getNumber()));
				// a table with a token in the map is marked as taken
				if (tableIdTokenMap.get(table.getNumber()) != null) {
    				// Status is set only on this branch, so a table with no token keeps whatever
    				// status a new TableInfo starts with.
    				table.setStatus(1);
    				table.setToken(tableIdTokenMap.get(table.getNumber()));
    			} else
    				table.setToken("");
				table.setPeople(cursor.getInt(cursor.getColumnIndex("HD_People")));
				tableList.add(table);
			}
		} catch (Exception e) {
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return tableList;
	}
	
	/**
	 * Returns HD_People for the row that matches both the table number and the hall. It returns 0
	 * when no row matches or the query fails, and if several rows match, the last one read wins.
	 */
	public static int getTablePeople(SQLiteDatabase db,
			String tableId,String layoutId){
		int people = 0;
		Cursor cursor = null;
		try{
			String sql ="select * from HallDesk where HD_Number = ? and HD_HallClassId = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(tableId), String.valueOf(layoutId) });
			while (cursor.moveToNext()){
				people = cursor.getInt(cursor.getColumnIndex("HD_People"));
			}
		}catch(Exception e){
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return people;
		
		
	}
	/**
	 * Keeps menus whose Week text contains week as a substring, with MenuType equal to mealType
	 * and Prohibit equal to 0. For example, week "3" matches a Week value of "1,3,5". It then
	 * drops rows whose Time value fails Utils.isContainTime.
	 */
	public static ArrayList<MenuInfo> getMenuList(SQLiteDatabase db,String week,String mealType) {
		ArrayList<MenuInfo> menuList = null;
		Cursor cursor = null;
		try {
			String sql = "select * from Menu where Week like ? and MenuType = ? and Prohibit=0";
			System.out.println("sql:" + sql);
			cursor = db
					.rawQuery(
							sql,
							new String[] { "%" + week + "%", String.valueOf(mealType) });
			
			menuList = new ArrayList<MenuInfo>();
			while (cursor.moveToNext()) {
				MenuInfo menu = new MenuInfo();
				menu.setId(cursor.getString(cursor.getColumnIndex("ME_id")));
				menu.setName(cursor.getString(cursor.getColumnIndex("Name")));
				menu.setNameCn(cursor.getString(cursor.getColumnIndex("NameCn")));
				menu.setNameEn(cursor.getString(cursor.getColumnIndex("NameEn")));
				String time = cursor.getString(cursor.getColumnIndex("Time"));
				System.out.println("Utils.isContainTime(time):"+Utils.isContainTime(time)+"------:time:"+time);
				// The time check runs in Java after the row is read, and the Time value itself is
				// not stored on the bean.
				if(Utils.isContainTime(time)){
					menuList.add(menu);
				}
				
			}
		} catch (Exception e) {
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return menuList;
	}
	
	/**
	 * Returns every Menu_Service row for one menu id, in cursor order. The list is empty when the
	 * menu has no services and null only if the query fails.
	 */
	public static ArrayList<ServiceInfo> getMenuServiceList(SQLiteDatabase db,String menuId){
		ArrayList<ServiceInfo> serviceList = null;
		Cursor cursor = null;
		try {
			String sql = "select * from Menu_Service where "
					+" ME_id = ?";
			System.out.println("sql:" + sql);
			cursor = db
					.rawQuery(
							sql,
							new String[] { String.valueOf(menuId) });
			
			serviceList = new ArrayList<ServiceInfo>();
			while (cursor.moveToNext()) {
				ServiceInfo service = new ServiceInfo();
				service.setId(cursor.getString(cursor.getColumnIndex("MS_id")));
				service.setMenuid(cursor.getString(cursor.getColumnIndex("ME_id")));
				service.setName(cursor.getString(cursor.getColumnIndex("MS_Name")));
				service.setNameCn(cursor.getString(cursor.getColumnIndex("MS_NameCn")));
				service.setNameEn(cursor.getString(cursor.getColumnIndex("MS_NameEn")));
				// Price, discount and IVA are read as floats, and the MS_Adult and MS_Child counts
				// become aQuantity and cQuantity.
				service.setPrice(cursor.getFloat(cursor.getColumnIndex("MS_Price")));
				service.setDiscount(cursor.getFloat(cursor.getColumnIndex("MS_Discount")));
				service.setaQuantity(cursor.getInt(cursor.getColumnIndex("MS_Adult")));
				service.setcQuantity(cursor.getInt(cursor.getColumnIndex("MS_Child")));
				service.setIva(cursor.getFloat(cursor.getColumnIndex("MS_Iva")));
				System.out.println("servicer:"+service.getPrice());
				serviceList.add(service);
				
			}
		} catch (Exception e) {
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return serviceList;
	}
	
	/**
	 * Looks up one service by MS_id and returns null when no row matches or on error. A new bean
	 * is built for each matching row, so if ids repeat, the last row read is returned.
	 */
	public static ServiceInfo getServiceQuantity(SQLiteDatabase db,String serviceId){
		ServiceInfo service = null;
		Cursor cursor = null;
		try{
			String sql = "select * from Menu_Service where "
					+" MS_id = ?";
			System.out.println("sql:" + sql);
			cursor = db
					.rawQuery(
							sql,
							new String[] { String.valueOf(serviceId) });
			while (cursor.moveToNext()){
				service = new ServiceInfo();
				service.setId(cursor.getString(cursor.getColumnIndex("MS_id")));
				service.setMenuid(cursor.getString(cursor.getColumnIndex("ME_id")));
				service.setName(cursor.getString(cursor.getColumnIndex("MS_Name")));
				service.setNameCn(cursor.getString(cursor.getColumnIndex("MS_NameCn")));
				service.setNameEn(cursor.getString(cursor.getColumnIndex("MS_NameEn")));
				service.setPrice(cursor.getFloat(cursor.getColumnIndex("MS_Price")));
				service.setDiscount(cursor.getFloat(cursor.getColumnIndex("MS_Discount")));
				service.setaQuantity(cursor.getInt(cursor.getColumnIndex("MS_Adult")));
				service.setcQuantity(cursor.getInt(cursor.getColumnIndex("MS_Child")));
				service.setIva(cursor.getFloat(cursor.getColumnIndex("MS_Iva")));
			}
		}catch (Exception e) {
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return service;
	}
	/**
	 * Returns true as soon as at least one Menu_Service row refers to the menu id, and false when
	 * there are none or the query fails. The loop still walks the whole cursor, but the result is
	 * the same either way.
	 */
	public static boolean isExsitService(SQLiteDatabase db,String menuId){
		Cursor cursor = null;
		boolean flag = false;
		try{
    		String sql ="select * from Menu_Service where " +" ME_id = ?";
    		System.out.println("sql:" + sql);
    		cursor = db.rawQuery(sql, new String[] { String.valueOf(menuId) });
    		while (cursor.moveToNext()){
    			flag = true;
    		}
		}catch (Exception e) {
			Debug.out("------配货单-----数据读取错误" + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return flag;
	}
}
