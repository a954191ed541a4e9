/*
 * Static helpers that read the menu's local SQLite tables into bean objects, for dishes,
 * categories, printers, property options, images, menu settings and sensitive-info icons. Each
 * query method runs one rawQuery, maps the rows onto new beans and closes the cursor in finally.
 * Any exception inside the try is printed and swallowed, so callers get whatever result variable
 * was set by then, often null, an empty string or 0. Callers typically load dishes with
 * getAllDishList first and pass that list to getCategoryList or getPrintDishList. The class keeps
 * no state between calls, and every method needs an open database.
 */
package com.quabenia.rclient.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.MenuInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.bean.SensitiveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MenuDao {

	/**
	 *
	 * 读取分类信息
	 *
	 * @param db
	 * @param dishlist
	 * @return
	 */
	public static ArrayList<CategoryInfo> getCategoryList(SQLiteDatabase db,
			ArrayList<DishInfo> dishlist) {
		Cursor cursor = null;
		// Used only as a set of the distinct category codes found in the dishes; values are never
		// read. A null dishlist throws here, outside the try, so the caller sees the exception.
		HashMap<String, String> map = new HashMap<>();
		for (DishInfo dishInfo : dishlist) {
			if (map.get(dishInfo.getFlcode()) == null) {
				map.put(dishInfo.getFlcode(), dishInfo.getFlcode());
			}
		}
		ArrayList<CategoryInfo> mdatas = null;
		try {
			// Rows come in FL_SortId order, and the filter below keeps that order.
			cursor = db.rawQuery("select * from cpfl order by FL_SortId", null);
			mdatas = new ArrayList<CategoryInfo>();
			while (cursor.moveToNext()) {
				CategoryInfo m = new CategoryInfo();

				m.setId(cursor.getString(cursor.getColumnIndex("FL_id")));
				m.setName(cursor.getString(cursor.getColumnIndex("FL_Name")));
				m.setNameCn(cursor.getString(cursor.getColumnIndex("FL_NameCn")));
				m.setNameEn(cursor.getString(cursor.getColumnIndex("FL_NameEn")));
				m.setImage(cursor.getString(cursor.getColumnIndex("FL_Image")));
				m.setQuantity(0);
				// Every category starts with quantity 0 and an empty list, for the caller to fill.
				m.setfList(new ArrayList<MenuInfo>());
				// Keeps only categories that at least one given dish points to through its Flcode.
				// For example, dishes coded A, A, C against cpfl rows A, B, C yield [A, C].
				if (map.get(m.getId()) != null) {
					mdatas.add(m);
				}
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Null if rawQuery itself failed; a partial list if a row failed to map.
		return mdatas;
	}

	/**
	 *
	 * 所有菜品信息
	 *
	 * @param db
	 * @param menu_id
	 * @return
	 */
	public static ArrayList<DishInfo> getAllDishList(SQLiteDatabase db,
			String menu_id) {
		Cursor cursor = null;
		ArrayList<DishInfo> mdatas = null;
		try {
			// Joins the menu's dishes to their cpda records. The grouped subquery leaves one image
			// row per dish, so a dish with several images still appears once. Results are sorted
			// by dish code.
			String sql = "select a.*,b.*,cp_image from Menu_Dishes a join cpda b on id_no = a.CP_id_no left join (select cp_image,cp_id_no from cpda_image group by cp_id_no ) c on c.cp_id_no  = id_no where ME_id = ? order by  code";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(menu_id) });
			mdatas = new ArrayList<DishInfo>();
			while (cursor.moveToNext()) {
				DishInfo m = new DishInfo();
				m.setId(cursor.getString(cursor.getColumnIndex("id")));
				m.setName(cursor.getString(cursor.getColumnIndex("Name")));
				m.setNameCn(cursor.getString(cursor.getColumnIndex("NameCn")));
				m.setNameEn(cursor.getString(cursor.getColumnIndex("NameEn")));
				m.setFlcode(cursor.getString(cursor.getColumnIndex("CpflCode")));
				m.setIdno(cursor.getString(cursor.getColumnIndex("id_no")));
				m.setCode(cursor.getString(cursor.getColumnIndex("Code")));
				m.setpPrice(cursor.getDouble(cursor.getColumnIndex("P_Price")));
				m.setIva(cursor.getDouble(cursor.getColumnIndex("Iva")));
				m.setsPrice(cursor.getDouble(cursor.getColumnIndex("S_Price")));
				m.settPrice(cursor.getDouble(cursor.getColumnIndex("MD_Price")));
				m.setDiscount(cursor.getDouble(cursor
						.getColumnIndex("MD_Discount")));
				m.setProperty(cursor.getString(cursor.getColumnIndex("Property")));
				m.setImagePath(cursor.getString(cursor.getColumnIndex("cp_image")));
				m.setNoteName(cursor.getString(cursor.getColumnIndex("NoteName")));
				m.setNoteNameCn(cursor.getString(cursor
						.getColumnIndex("NoteNameCn")));
				m.setNoteNameEn(cursor.getString(cursor
						.getColumnIndex("NoteNameEn")));
				m.setLimit(cursor.getInt(cursor.getColumnIndex("CP_limit")));
				m.setSensitive(cursor.getString(cursor.getColumnIndex("SensitiveSource")));
				// Meal time always starts as an empty string, not null.
				m.setMealTime("");
				mdatas.add(m);
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mdatas;
	}

	/**
	 *
	 * 菜品信息
	 *
	 * @param db
	 * @param code
	 * @param menu_id
	 * @return
	 */
	public static DishInfo getDishList(SQLiteDatabase db, String code,
			String menu_id) {
		Cursor cursor = null;
		DishInfo m = null;
		try {
			// The left join keeps a dish with no image row, as getAllDishList does; its image path is null.
			String sql = "select a.*,b.*,cp_image from Menu_Dishes a join cpda b on id_no = a.CP_id_no left join (select cp_image,cp_id_no from cpda_image group by cp_id_no ) c on c.cp_id_no  = id_no where Code = ? and  ME_id = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(code), String.valueOf(menu_id) });
			// Each matching row replaces m, so with several matches the last row wins; with none
			// the result is null.
			while (cursor.moveToNext()) {
				m = new DishInfo();
				m.setId(cursor.getString(cursor.getColumnIndex("id")));
				m.setName(cursor.getString(cursor.getColumnIndex("Name")));
				m.setNameCn(cursor.getString(cursor.getColumnIndex("NameCn")));
				m.setNameEn(cursor.getString(cursor.getColumnIndex("NameEn")));
				m.setFlcode(cursor.getString(cursor.getColumnIndex("CpflCode")));
				m.setIdno(cursor.getString(cursor.getColumnIndex("id_no")));
				m.setCode(cursor.getString(cursor.getColumnIndex("Code")));
				m.setpPrice(cursor.getDouble(cursor.getColumnIndex("P_Price")));
				m.setIva(cursor.getDouble(cursor.getColumnIndex("Iva")));
				m.setsPrice(cursor.getDouble(cursor.getColumnIndex("S_Price")));
				m.settPrice(cursor.getDouble(cursor.getColumnIndex("MD_Price")));
				m.setDiscount(cursor.getDouble(cursor
						.getColumnIndex("MD_Discount")));
				m.setProperty(cursor.getString(cursor.getColumnIndex("Property")));
				m.setImagePath(cursor.getString(cursor.getColumnIndex("cp_image")));
				m.setNoteName(cursor.getString(cursor.getColumnIndex("NoteName")));
				m.setNoteNameCn(cursor.getString(cursor
						.getColumnIndex("NoteNameCn")));
				m.setNoteNameEn(cursor.getString(cursor
						.getColumnIndex("NoteNameEn")));
				m.setLimit(cursor.getInt(cursor.getColumnIndex("CP_limit")));
				m.setSensitive(cursor.getString(cursor.getColumnIndex("SensitiveSource")));
				m.setMealTime("");
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return m;
	}

	/**
	 *
	 * 打印菜品列表
	 *
	 * @param db
	 * @return
	 */
	public static ArrayList<PrintInfo> getPrintDishList(SQLiteDatabase db,ArrayList<DishInfo> dlist) {
		Cursor cursor = null;
		ArrayList<PrintInfo> mdatas = null;
		// A copy of the caller's dishes in their original order; the full objects are later handed
		// out per printer.
		ArrayList<DishInfo> d1= new ArrayList<>();
		ArrayList<String> args = new ArrayList<>();
		String id = "";
		for (DishInfo dishInfo : dlist) {
			d1.add(dishInfo);
			System.out.println("json:"+dishInfo.getHHName());
			id += "'"+dishInfo.getIdno() + "',";
			// One bound parameter per dish id_no; repeated ids only repeat the same value in the
			// IN list.
			args.add(String.valueOf(dishInfo.getIdno()));
		}
		if(!id.isEmpty()){
			id = id.substring(0,id.length() - 1);
		}
		System.out.println("id:"+id);
		try {
			// A LinkedHashMap keyed by printer IP keeps first-seen order, which is P_IP order.
			// Each IP keeps the PrintInfo from its first row, and later rows for that IP only add
			// a dish stub.
			HashMap<String,PrintInfo> map = new LinkedHashMap<>();
			HashMap<String,DishInfo> d = new HashMap<>();
			// The placeholder count always equals args.size(). Only enabled printers (P_Enable =
			// 1) linked to one of the dishes are returned.
			String sql = "select * from Print join Print_Dishes on  P_Id = PD_P_Id where pd_id_no in ("+placeholders(args.size())+") and P_Enable = 1  order by P_IP";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, args.toArray(new String[0]));
			ArrayList<PrintInfo> plist = new ArrayList<PrintInfo>();
			while (cursor.moveToNext()) {
				String idno = cursor.getString(cursor.getColumnIndex("PD_id_no"));
				String ip = cursor.getString(cursor.getColumnIndex("P_IP"));
				PrintInfo p = new PrintInfo();
				p.setIp(cursor.getString(cursor.getColumnIndex("P_IP")));
				p.setCpidno(idno);
				p.setPort(cursor.getInt(cursor.getColumnIndex("P_Port")));
				p.setName(cursor.getString(cursor.getColumnIndex("P_Name")));
				p.setIsEnable(cursor.getInt(cursor.getColumnIndex("P_Enable")));
				p.setPrintLanguage(cursor.getInt(cursor.getColumnIndex("P_PrintLanguage")));
				p.setpFirst(cursor.getInt(cursor.getColumnIndex("P_First")));
				p.setpSecond(cursor.getInt(cursor.getColumnIndex("P_Second")));
				p.setpThird(cursor.getInt(cursor.getColumnIndex("P_Third")));
				p.setPaperWith(cursor.getInt(cursor.getColumnIndex("P_PaperWidth")));
				p.setFontsize(cursor.getInt(cursor.getColumnIndex("P_FontSize")));
				p.setFontPropertySize(cursor.getInt(cursor.getColumnIndex("P_FontPropertySize")));
				p.setDishList(new ArrayList<DishInfo>());
				// 保存到HashMap
				if(map.get(ip) == null){
					map.put(ip, p);
				}
				// A stub that carries only the id_no, used for matching below.
				DishInfo di = new DishInfo();
				di.setIdno(idno);
				map.get(ip).getDishList().add(di);
				plist.add(p);
			}
			ArrayList<PrintInfo> grouped = new ArrayList<>(); // 记录多个打印机,每个打印机对应自己的菜品
			ArrayList<PrintInfo>  printers = new ArrayList<>(); // 记录多个打印机,每个打印机对应自己的菜品
			// mdatas points at printers before it is filled, so an exception in the matching loop
			// returns the printers built so far instead of null.
			mdatas = printers;
			// Flattens the grouped printers in the map's insertion order.
			for (String m : map.keySet()) {
				grouped.add(map.get(m));
			}
			for (PrintInfo pp : grouped) {
				// Copies the printer settings into a fresh PrintInfo so that its dish list can
				// hold the caller's full DishInfo objects instead of the stubs.
				PrintInfo pri = new PrintInfo();
				pri.setIp(pp.getIp());
				pri.setPort(pp.getPort());
				pri.setName(pp.getName());
				pri.setIsEnable(pp.getIsEnable());
				pri.setPrintLanguage(pp.getPrintLanguage());
				pri.setpFirst(pp.getpFirst());
				pri.setpSecond(pp.getpSecond());
				pri.setpThird(pp.getpThird());
				pri.setPaperWith(pp.getPaperWith());
				pri.setFontsize(pp.getFontsize());
				pri.setFontPropertySize(pp.getFontPropertySize());
				pri.setDishList(new ArrayList<DishInfo>());

				ArrayList<DishInfo> dList = pp.getDishList();
				// Walks the caller's dishes in their own order. The break adds a dish at most once
				// per printer even when stubs repeat, but two caller dishes that share an id_no
				// are both added. A dish with a null id_no throws here, and the printers built so
				// far are returned.
				for (DishInfo dd1 : d1) {
					System.out.println("d2:"+dd1.getIdno()+"=====code:"+dd1.getCode()+"====property:"+dd1.getProperty());
					for (DishInfo dd2 : dList) {
						System.out.println("d2:"+dd1.getIdno()+"====d1:"+dd2.getIdno());
						if(dd1.getIdno().equals(dd2.getIdno())){
							pri.getDishList().add(dd1);
							break;
						}
					}
				}
				printers.add(pri);
			}
			for (PrintInfo pp : printers) {
				System.out.println("mDatas:"+pp.getDishList().size());
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Null only when the failure came before mdatas was set.
		return mdatas;
	}

	/**
	 *
	 * 属性编码分解
	 *
	 * @param db
	 * @param tlist
	 * @return
	 */
	public static ArrayList<PropertyInfo> getDishPropertyList(SQLiteDatabase db,
			String tlist, double price) {
		Cursor cursor = null;
		ArrayList<PropertyInfo> mdatas = null;
		try {
			// Maps each selected property code to its surcharge. Values are never null, so get()
			// != null below means the code was selected.
			HashMap<String, Double> map = new LinkedHashMap<>();
			// tlist is a list of "code,price" items separated by "|", and empty items are skipped.
			// For example, "0101,1.5|0202,0|" with a nonzero price gives {0101=1.5, 0202=0.0}.
			// With price == 0, every surcharge becomes 0.0 and the second field is ignored. With a
			// nonzero price, an item without a comma throws and the method returns null.
			String[] t = tlist.split("\\|");
			for (String item : t) {
				if (item.isEmpty()) {
					continue;
				}
				String[] p = item.split(",");
				if (price == 0) {
					map.put(p[0], 0.0);
				} else {
					map.put(p[0], Double.valueOf(p[1]));
				}
			}
			String sql = "select * from Taste order by TA_FL_Code";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, null);
			// 定义一个属性集合
			ArrayList<PropertyInfo> list = new ArrayList<>();
			// 定义第一个属性
			PropertyInfo pFirst = new PropertyInfo();
			// 保存所有属性(临时)
			ArrayList<PropertyInfo> templist = new ArrayList<>();
			// Holds the full TA_FL_Code of the latest group head.
			String code = "";
			while (cursor.moveToNext()) {
				PropertyInfo m = new PropertyInfo();
				String flcode = cursor.getString(cursor.getColumnIndex("TA_FL_Code"));
				// The first two characters are compared with the head's code. A code shorter than
				// two characters throws, and the method returns null.
				String text = flcode.substring(0,2);
				m.setId(cursor.getString(cursor.getColumnIndex("TA_id")));
				m.setFlcode(flcode);
				m.setName(cursor.getString(cursor.getColumnIndex("TA_Name")));
				m.setNameCn(cursor.getString(cursor.getColumnIndex("TA_NameCn")));
				m.setNameEn(cursor.getString(cursor.getColumnIndex("TA_NameEn")));
				m.setIsSelect(cursor.getInt(cursor
						.getColumnIndex("TA_IsSelectS")));
				// A row becomes a child only when its two-character prefix equals the whole code
				// of the latest head. For example, the sorted codes 01, 0101, 0102, 02, 0201 give
				// head 01 with children 0101 and 0102, and head 02 with child 0201. A head whose
				// code is longer than two characters gets no children.
				if (!text.equals("") && code.equals(text)) {
					if (map.get(m.getFlcode()) != null) {
						// Marks the head as checked when any of its children was selected.
						pFirst.setCheck(true);
					}
					pFirst.getList().add(m);
					continue;
				}
				code = m.getFlcode();
				// Only heads get a child list; children keep whatever list the bean starts with.
				m.setList(new ArrayList<PropertyInfo>()); 
				templist.add(m);
				pFirst = m;
			}
			// mdatas is set only after the cursor loop, so a failure before this point returns
			// null and a later one returns a partial list.
			mdatas = list;
			// 只保留菜品拥有的属性
			for (PropertyInfo p : templist) {
				ArrayList<PropertyInfo> l = p.getList();
				p.setList(new ArrayList<PropertyInfo>());
				boolean isFine = false;
				// Counts the kept children, so that when the head's IsSelect is 0 only the first
				// kept child is checked by default. For example, head 01 with IsSelect 0 and a map
				// of {0102=1.5} ends with [0102, price 1.5, checked].
				int i=0;
				for (PropertyInfo pp : l) {
					if (map.get(pp.getFlcode()) != null) {
						isFine = true;
						if (i == 0 && p.getIsSelect() == 0) {
							pp.setCheck(true);
						}
						pp.setPrice(map.get(pp.getFlcode())); //属性加钱
						p.getList().add(pp);
						i++;
					}
				}
				if (isFine) {
					list.add(p);
				}
			}
		} catch (Exception e) {
			System.out.println("------getDishPropertyList-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mdatas;
	}


	/**
	 *
	 * 菜品属性信息
	 *
	 * @param db
	 * @param ta_fl_code
	 * @return
	 */
	public static ArrayList<PropertyInfo> getPropertyInfo(SQLiteDatabase db,String ta_fl_code) {
		Cursor cursor = null;
		ArrayList<PropertyInfo> mdatas = null;
		try {
			// The -1 limit keeps trailing empty strings, so "a,b," gives three bound values, the
			// last of them "". A null argument throws inside the try and returns null.
			String[] codes = ta_fl_code.split(",", -1);
			String sql = "select * from Taste where TA_FL_Code in ("+placeholders(codes.length)+")";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, codes);
			mdatas = new ArrayList<PropertyInfo>();
			while (cursor.moveToNext()) {
				PropertyInfo m = new PropertyInfo();
				String flcode = cursor.getString(cursor.getColumnIndex("TA_FL_Code"));
				String id = cursor.getString(cursor.getColumnIndex("TA_id"));
				m.setId(id);
				m.setFlcode(flcode);
				m.setName(cursor.getString(cursor.getColumnIndex("TA_Name")));
				m.setNameCn(cursor.getString(cursor.getColumnIndex("TA_NameCn")));
				m.setNameEn(cursor.getString(cursor.getColumnIndex("TA_NameEn")));
				m.setIsSelect(cursor.getInt(cursor
						.getColumnIndex("TA_IsSelectS")));
				mdatas.add(m);
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mdatas;
	}




	/**
	 * 获取菜品图片
	 * @param db
	 * @param id
	 * @return
	 */
	public static ArrayList<String> getImagePath(SQLiteDatabase db, String id) {
		Cursor cursor = null;
		ArrayList<String> imageList = null;
		try {
			System.out.println();
			String sql = "select * from cpda_image where cp_id_no = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
			// All image paths for that dish id_no, in query order. The list is empty when none
			// match and null only if the query failed.
			imageList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				imageList.add(cursor.getString(cursor.getColumnIndex("cp_image")));
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return imageList;
	}

	/**
	 * 获取菜单名称
	 *
	 * @param db
	 * @param menuid 菜单ID
	 * @return
	 */
	public static MenuInfo getMenuName(SQLiteDatabase db, String menuid){
		Cursor cursor = null;
		MenuInfo menuInfo = null;
		try {
			System.out.println();
			String sql = "select * from Menu where ME_id = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(menuid) });
			// When several rows match, the last one wins; with no row the result is null.
			while (cursor.moveToNext()) {
				menuInfo = new MenuInfo();
				menuInfo.setName(cursor.getString(cursor.getColumnIndex("Name")));
				menuInfo.setNameCn(cursor.getString(cursor.getColumnIndex("NameCn")));
				menuInfo.setNameEn(cursor.getString(cursor.getColumnIndex("NameEn")));
				menuInfo.setIsLimit(cursor.getInt(cursor.getColumnIndex("IsMaxLimit")));
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return menuInfo;
	}
	/**
	 * 获取菜品类别名称
	 */
	public static String getCategoryName(SQLiteDatabase db,String flCode,int language) {
		Cursor cursor = null;
		String name = "";
		try {
			System.out.println();
			String sql = "select * from cpfl where FL_id = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(flCode) });
			while (cursor.moveToNext()) {
				// 1 selects FL_Name, 2 FL_NameCn and 3 FL_NameEn. Any other value, or a missing
				// row, leaves the empty string.
				switch (language) {
					case 1:
						name = cursor.getString(cursor.getColumnIndex("FL_Name"));
						break;
					case 2:
						name = cursor.getString(cursor.getColumnIndex("FL_NameCn"));
						break;
					case 3:
						name = cursor.getString(cursor.getColumnIndex("FL_NameEn"));
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}
	/**
	 * 获取等待时间
	 */
	public static int getWaitTime(SQLiteDatabase db) {
		Cursor cursor = null;
		int waitTime = 0;
		try {
			System.out.println();
			String sql = "select PadOrderWait from jiedianshu";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, null);
			// Only the first row of jiedianshu is read; with no row or on failure, the wait time
			// stays 0.
			if (cursor.moveToNext()) {
				waitTime = cursor.getInt(cursor.getColumnIndex("PadOrderWait"));
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return waitTime;
	}
	/**
	 * 获取类别限制数量
	 */
	public static int getCategoryLimit(SQLiteDatabase db, String menuId, String category) {
		Cursor cursor = null;
		int limit = 0;
		try {
			String sql = "select * from Menu_Category  where Cpfl_Code = ? and ME_id = ?";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, new String[] { String.valueOf(category), String.valueOf(menuId) });
			new ArrayList<MenuInfo>();
			// Only the first row for this category and menu is read; the limit is 0 when no row
			// matches.
			if (cursor.moveToNext()) {
				limit = cursor.getInt(cursor.getColumnIndex("Cpfl_limit"));
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return limit;
	}
	/**
	 * 敏感信息提示
	 */
	public static ArrayList<SensitiveInfo> getSensitiveList(SQLiteDatabase db,String sensitive_id) {
		Cursor cursor = null;
		ArrayList<SensitiveInfo> sensitiveList = null;
		// The split runs outside the try, so a null sensitive_id throws to the caller instead of
		// being caught.
		String[] ids = sensitive_id.split(",", -1);
		try {
			String sql = "select * from Ristoo_Sensitive where  id in ("+placeholders(ids.length)+")";
			System.out.println("sql:" + sql);
			cursor = db.rawQuery(sql, ids);
			sensitiveList = new ArrayList<SensitiveInfo>();
			while (cursor.moveToNext()) {
				SensitiveInfo sensitiveInfo = new SensitiveInfo();
				// Only the Image column is mapped onto each SensitiveInfo.
				sensitiveInfo.setImagePath(cursor.getString(cursor.getColumnIndex("Image")));
				sensitiveList.add(sensitiveInfo);
			}
		} catch (Exception e) {
			System.out.println("------配货单-----数据读取错误"
					+ e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sensitiveList;
	}

	/**
	 * 生成 IN 子句用的占位符, 如 "?,?,?"
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		// A count of 0 returns an empty string, giving "in ()" in the callers' SQL.
		for (int k = 0; k < count; k++) {
			sb.append(k == 0 ? "?" : ",?");
		}
		return sb.toString();
	}
}
