/*
 * Reads menu data from a per-user SQLite database whose file name is Account.userID plus ".db".
 * For example, userID 42 uses "42.db". Each method opens or creates that database, passes one
 * query to the matching MenuDao method, and closes it in finally, so no connection stays open
 * between calls. An exception while opening or querying is caught, and the method returns its
 * starting value: an empty list, a new DishInfo, an empty string, 0, or null from getMenuName.
 * Account.userID must be set before any call because it picks the file.
 */
package com.quabenia.rclient.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.MenuInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.bean.SensitiveInfo;
import com.quabenia.rclient.dao.MenuDao;

import java.util.ArrayList;

/**
 * 菜单管理类
 * 
 */
public class MenuManager {

	/**
	 * 获取分类
	 */
	public static ArrayList<CategoryInfo> getCategoryList(Context context, ArrayList<DishInfo> dishList) {
		SQLiteDatabase database = null;
		// Returned unchanged if opening or querying fails, so callers get an empty list rather
		// than null.
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			// openOrCreateDatabase creates an empty file when none exists, so a missing file alone
			// does not raise an error here.
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// dishList is handed to the DAO as given; this method does not read or change it.
			list = MenuDao.getCategoryList(database, dishList);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----");
		} finally {
			// The null check covers a failure inside openOrCreateDatabase, where there is no
			// handle to close; otherwise the handle is closed after both success and failure.
			if (database != null)
				database.close();
		}
		return list;
	}

	/**
	 * 获取所有菜品
	 */
	public static ArrayList<DishInfo> getAllDishList(Context context, String menuId) {
		SQLiteDatabase database = null;
		ArrayList<DishInfo> list = new ArrayList<DishInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// menuId is forwarded unchanged; the DAO decides which dishes match it.
			list = MenuDao.getAllDishList(database, menuId);
		} catch (Exception e) {
			// 出错时返回已有的列表
		} finally {
			if (database != null)
				database.close();
		}
		return list;
	}

	/**
	 * 获取菜品
	 */
	public static DishInfo getDishList(Context context, String dishCode, String menuId) {
		SQLiteDatabase database = null;
		// On failure the caller receives this new DishInfo instead of null.
		DishInfo dishInfo = new DishInfo();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// Both dishCode and menuId are passed to the DAO to pick the dish.
			dishInfo = MenuDao.getDishList(database, dishCode, menuId);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----");
		} finally {
			if (database != null)
				database.close();
		}
		return dishInfo;
	}

	/**
	 * 获取打印数据
	 */
	public static ArrayList<PrintInfo> getPrintDishList(Context context, ArrayList<DishInfo> dishList) {
		SQLiteDatabase database = null;
		ArrayList<PrintInfo> list = new ArrayList<PrintInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// Builds the print rows from the given dishes through the DAO; an error prints its
			// localized message and returns the empty list.
			list = MenuDao.getPrintDishList(database, dishList);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return list;
	}

	/**
	 * 获取菜品规格属性信息
	 */
	public static ArrayList<PropertyInfo> getDishPropertyList(Context context, String code, double price) {
		SQLiteDatabase database = null;
		ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// The price is forwarded with the code, so the DAO gets both values for the property
			// list.
			list = MenuDao.getDishPropertyList(database, code, price);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return list;
	}

	/**
	 * 获取规格属性信息
	 */
	public static ArrayList<PropertyInfo> getPropertyInfo(Context context, String code) {
		SQLiteDatabase database = null;
		ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// Unlike getDishPropertyList, only the code is passed here, with no price.
			list = MenuDao.getPropertyInfo(database, code);
		} catch (Exception e) {
			System.out.println("----------getPropertyInfo----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return list;
	}

	/**
	 * 获取菜品图片
	 */
	public static ArrayList<String> getImagePath(Context context, String imgCode) {
		SQLiteDatabase database = null;
		ArrayList<String> path = new ArrayList<String>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// Returns whatever list of paths the DAO finds for imgCode, or the empty list on
			// error.
			path = MenuDao.getImagePath(database, imgCode);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return path;
	}

	/**
	 * 获取菜品分类名称
	 */
	public static String getCategoryName(Context context, String categoryCode, int language) {
		SQLiteDatabase database = null;
		// An empty string is returned when the lookup fails.
		String name = "";
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			// The language value is passed through unchanged; this method does not check its
			// range.
			name = MenuDao.getCategoryName(database, categoryCode, language);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return name;
	}

	/**
	 * 获取菜单名
	 */
	public static MenuInfo getMenuName(Context context, String menuId) {
		SQLiteDatabase database = null;
		// Starts as null, so a failed lookup returns null and callers must check for it, unlike
		// the other methods here.
		MenuInfo menu = null;
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			menu = MenuDao.getMenuName(database, menuId);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return menu;
	}

	/**
	 * 获取等待的时间
	 */
	public static int getWaitTime(Context context) {
		SQLiteDatabase database = null;
		// 0 is returned if the database cannot be opened or queried.
		int waitTime = 0;
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			waitTime = MenuDao.getWaitTime(database);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return waitTime;
	}

	/**
	 * 获取分类限制值
	 */
	public static int getCategoryLimit(Context context, String menuId, String categoryCode) {
		SQLiteDatabase database = null;
		// The limit is 0 on failure.
		int limit = 0;
		try {
			// Unlike the other methods, this one does not print the database name before opening
			// it.
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			limit = MenuDao.getCategoryLimit(database, menuId, categoryCode);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----:" + e.getLocalizedMessage());
		} finally {
			if (database != null)
				database.close();
		}
		return limit;
	}

	/**
	 * 获取菜品敏感信息
	 */
	public static ArrayList<SensitiveInfo> getSensitiveList(Context context, String dishCode) {
		SQLiteDatabase database = null;
		// An empty list on failure; the error message printed here leaves out the exception text.
		ArrayList<SensitiveInfo> list = new ArrayList<SensitiveInfo>();
		System.out.println("Account:" + Account.userID + ".db");
		try {
			database = context.openOrCreateDatabase(Account.userID + ".db", Context.MODE_PRIVATE, null);
			list = MenuDao.getSensitiveList(database, dishCode);
		} catch (Exception e) {
			System.out.println("----------获取订货客户getClient----查询出错----");
		} finally {
			if (database != null)
				database.close();
		}
		return list;
	}
}
