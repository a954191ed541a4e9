/*
 * Builds kitchen tickets and sends them to a network printer at a given ip and port. printData
 * runs on a background thread. It sorts the dishes by code and opens one Pos connection. It then
 * runs up to three ticket layouts in the order set by the PrintInfo slots, all writing to that
 * same connection before it is closed. Each layout prints a large bold table-number header, a
 * separator, one line per dish with its property names joined by commas, and then a print-time
 * footer and feedAndCut. The small string helpers pad text to a 48-byte line and pick a name by
 * language code.
 */
package com.quabenia.rclient.shopcart.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.sort.DishInfoSort;
import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.util.Pos;
import com.quabenia.rclient.util.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrintUtils {

	// 对齐方式
	// 居左
	public static final int ALIGN_LEFT = 0;
	// 居中
	public static final int ALIGN_CENTER = 1;
	// 居右
	public static final int ALIGN_RIGHT = 2;
	
	
	/**
	 * Language 1 picks getName, 2 picks getNameCn and 3 picks getNameEn. Any other value yields an
	 * empty string, so a dish line then ends with the code and a trailing space.
	 */
	public static String getPrintLanguage(int language,DishInfo info){
		switch (language) {
		case 1:
			return info.getName();
		case 2:
			return info.getNameCn();
		case 3:
			return info.getNameEn();

		default:
			return "";
		}
	}
	/**
	 * Uses the same mapping as getPrintLanguage, but for a property. With an unknown language each
	 * property adds an empty name, so the joined text becomes bare commas, e.g. "," for two
	 * properties.
	 */
	public static String getPrintPopertyLanguage(int language,PropertyInfo info){
		System.out.println("i:"+language);
		switch (language) {
		case 1:
			return info.getName();
		case 2:
			return info.getNameCn();
		case 3:
			return info.getNameEn();

		default:
			return "";
		}
	}
	/**
	 * 获取对齐方式的指令------字体对齐的
	 * 
	 * @return String
	 */
	public static String getAlignCmd(int align) {
		// The last byte is set from align: 0, 1 or 2, following the constants above. Any other
		// value keeps 0, which is the same as ALIGN_LEFT.
		byte[] cmd = { 0x1b, 0x61, 0x00 };
		switch (align) {
		// 居左
		case ALIGN_LEFT:
			cmd[2] = 0x00;
			break;
		// 居中
		case ALIGN_CENTER:
			cmd[2] = 0x01;
			break;
		// 居右
		case ALIGN_RIGHT:
			cmd[2] = 0x02;
			break;
		}
		// All three bytes are below 0x80, so decoding them with the default charset yields one
		// char per byte.
		return new String(cmd);
	}
	
	
	
	/**
	 * Counts UTF-8 bytes, not chars. "abc" gives 3, and a single CJK character also gives 3, so
	 * the padding helpers treat such a character as three columns.
	 */
	public static int getBytesLength(String msg) {  
        return msg.getBytes(Charset.forName("UTF-8")).length;  
    }  
  
	/**使用：一行打印两列数据,中间用空格填充
	 * @param LeftContent  -- 左边的内容
	 * @param RightContet -- 右边的内容
	 */
	public static String printTwoData(String LeftContent, String RightContet) {
		StringBuilder sb = new StringBuilder();
		int leftTextLength = getBytesLength(LeftContent);
		int rightTextLength = getBytesLength(RightContet);
		sb.append(LeftContent);
		// Pads so the whole line is 48 bytes. For example, left "Total" (5 bytes) and right
		// "12.50" (5 bytes) get 38 spaces between them. If the two texts together reach 48 bytes
		// or more, the margin is zero or negative, the loop does not run and the texts touch.
		int max=48;
		int marginBetweenMiddleAndRight = max- leftTextLength
				- rightTextLength;

		for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
			sb.append(" ");
		}
		sb.append(RightContet);
		return sb.toString();
	}

	public static String printDataCenter(String msg) {
		StringBuilder sb = new StringBuilder();
		int leftTextLength = getBytesLength(msg);
		int max=48;
	
		// Uses integer division. An 11-byte message gives (48-11)/2 = 18 spaces on each side, 47
		// bytes in all. A message longer than 48 bytes makes middle negative, so it gets no
		// padding.
		int middle = (max - leftTextLength) / 2;
		for (int i = 0; i < middle; i++) {
			sb.append(" ");
		}
		sb.append(msg);
		for (int i = 0; i < middle; i++) {
			sb.append(" ");
		}
		return sb.toString();
	}

	public static String printLine() {
		StringBuilder sb = new StringBuilder();
		// Prints 48 dashes, the same line width the padding helpers assume.
		int max=48;
		for (int i = 0; i < max; i++) {
			sb.append("-");
		}
		return sb.toString();
	}
	
	/**
	 * Sorts list in place, so the caller's list order changes. Each slot (pFirst, pSecond, pThird)
	 * picks a layout: 1 for the whole order, 2 for one ticket per unit, 3 for one ticket per
	 * category. Any other value prints nothing for that slot, and two slots with the same value
	 * print that layout twice.
	 */
	public static void printData(final Context mContext, final String tablenumber, final ArrayList<DishInfo> list,final String ip,final int port,final int language,final PrintInfo print) {
		System.out.println("enter");
		System.out.println("print.getpFirst():"+print.getpFirst()+"=====print.getpSecond():"+print.getpSecond()+"------:"+print.getpThird());
		// The print work runs on its own thread, so this method returns before anything is printed
		// and callers get no success or failure signal. A failure is shown to the user in a toast.
		new Thread(){

			@Override
			public void run() {
				Pos pos = null;
				try {
					new DishInfoSort().sortByCode(list);
				    // Opens the socket with gb2312 as the text encoding. initPos runs before any
				    // layout writes.
				    pos = new Pos(ip,port,"gb2312");
					System.out.println("pos:"+pos);
					pos.initPos();
					System.out.println("print.getpFirst():"+print.getpFirst()+"=====print.getpSecond():"+print.getpSecond()+"------:"+print.getpThird());
					if(print.getpFirst()==1){
						getAllOrder(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpFirst()==2){
						getAllDish(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpFirst()==3){
						getAllProperty(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}
					if(print.getpSecond()==1){
						getAllOrder(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpSecond()==2){
						getAllDish(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpSecond()==3){
						getAllProperty(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}
					if(print.getpThird()==1){
						getAllOrder(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpThird()==2){
						getAllDish(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}else if(print.getpThird()==3){
						getAllProperty(pos,mContext,tablenumber,list,language,print.getPaperWith(),print.getFontsize(),print.getFontPropertySize());
					}
					
					// Closed only after all three slots have run, since every layout writes to
					// this one connection.
					pos.closeIOAndSocket();

				} catch (IOException e) {
					
					e.printStackTrace();
					// The toast is posted to the main looper because Android UI calls cannot run
					// on this worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							MToast.makeText(mContext, mContext.getResources().getString(R.string.printFail));
						}
					});
					// pos is still null if the Pos constructor threw, so there is nothing to close
					// then. An error on this close is ignored because the failure has already been
					// shown.
					if (pos != null) {
						try {
							pos.closeIOAndSocket();
						} catch (IOException e1) {
						}
					}
				}

			}
			
		}.start();
	}

	
	/**
	 * Prints a single ticket for the whole table: header, every dish in list order, then one
	 * footer and a cut. width is compared with the char count, not bytes. For example, with width
	 * 20.0 a 25-char line is cut to its first 20 chars.
	 */
	public static void getAllOrder(Pos pos, Context mContext, String tablenumber,
			ArrayList<DishInfo> dishList,int language,double width,int order_font,int classify_font) throws IOException{
		
		//设置标题字体
		pos.setTextSize(3);
		//设置粗体
		pos.bold(true);
		pos.printTextNewLine(tablenumber);
		pos.bold(false);
		//恢复到正常字体
		pos.setTextSize(0);
		pos.printRow(1);
		pos.printLine();
		pos.printRow(1);
		int dishNum = dishList.size();
		System.out.println("json:"+dishNum);
		for (int i = 0; i < dishNum; i++) {
			DishInfo info = dishList.get(i);
			System.out.println("json:"+info.getHHName());
			pos.setSize(order_font);
			pos.bold(true);
			String content = info.getQuantity()+" X "+info.getCode()+" "+getPrintLanguage(language, info);
			System.out.println("info:"+content.length()+"-------width:"+width+"----font:"+order_font);
			if(content.length() > width){
				content = content.substring(0, (int)width);
			}
			System.out.println("info:"+content);
			pos.printText(content);
			pos.bold(false);
			pos.setTextSize(0);
			//如果有属性的菜
			if(!info.getProperty().isEmpty()){
				pos.setSize(classify_font);
				//获取属性的实体
				ArrayList<PropertyInfo> infos = MenuManager.getPropertyInfo(mContext,info.getProperty());
				//打印的内容
				String content_property = "";
				for(PropertyInfo array : infos){
					content_property = content_property+getPrintPopertyLanguage(language, array)+",";
				}
				// Strips only when something was added. With no resolved properties the string
				// stays empty, and substring(0, -1) would throw. For names A and B the result is
				// "A,B".
				if(!content_property.isEmpty()){
					//去掉末尾的逗号
					content_property = content_property.substring(0,content_property.length() - 1);
				}
				
				System.out.println("property:"+content_property);
				pos.printText(content_property);
				
			}
			pos.setTextSize(0);
			pos.printRow(1);
			
		}
		
		pos.printLine();
		pos.printRow(1);
		pos.printTextNewLine("Stampa Ore:"+Utils.getTime());
		pos.feedAndCut();
			
					
					
		
		
	}
	
	/**
	 * Prints a separate, complete ticket for each unit ordered. A quantity of 3 gives three
	 * tickets, each reading "1 X code name" with its own header, footer and cut. A quantity of 0
	 * prints none.
	 */
	public static void getAllDish(Pos pos, Context mContext, String tablenumber,
			ArrayList<DishInfo> dishList,int language,double width,int order_font,int classify_font) throws IOException{
		
		
	
		for(int i = 0; i < dishList.size();i++){
			
			//循环打印菜品
			DishInfo info = dishList.get(i);
			//菜品的总数量
			int dishNum = info.getQuantity();

			
			//如果需要打印多份，循环处理
			for (int j = 0; j < dishNum; j++) {
				//设置标题字体
				pos.setTextSize(3);
				//设置粗体
				pos.bold(true);
				pos.printTextNewLine(tablenumber);
				pos.bold(false);
				//恢复到正常字体
				
				pos.setTextSize(0);
				pos.printRow(1);
				pos.printLine();
				pos.printRow(1);
				
				pos.setTextSize(order_font);
				pos.bold(true);
				String content = "1 X "+info.getCode()+" "+getPrintLanguage(language, info);
				System.out.println("info:"+content.length()+"-------width:"+width+"----font:"+order_font);
				if(content.length() > width){
					content = content.substring(0, (int)width);
				}
				pos.printText(content);
				pos.bold(false);
				pos.setTextSize(0);
				//如果有属性的菜
				if(!info.getProperty().isEmpty()){
					pos.setSize(classify_font);
					//获取属性的实体
					ArrayList<PropertyInfo> infos = MenuManager.getPropertyInfo(mContext,info.getProperty());
					//打印的内容
					String content_property = "";
					for(PropertyInfo array : infos){
						content_property = content_property+getPrintPopertyLanguage(language, array)+",";
					}
					if(!content_property.isEmpty()){
						//去掉末尾的逗号
						content_property = content_property.substring(0,content_property.length() - 1);
					}
					
					System.out.println("property:"+content_property);
					pos.printText(content_property);
					
				}
				pos.setTextSize(0);
				pos.printRow(1);
				
				pos.printLine();
				pos.printRow(1);
				pos.printTextNewLine("Stampa Ore:"+Utils.getTime());
				pos.feedAndCut();
				
			}
			
		}
	}
	
	
	/**
	 * Prints one ticket per category code (getFlcode). Each ticket shows the table number and the
	 * category name in the chosen language above its dishes. A null category code is a valid
	 * HashMap key, so those dishes form a group of their own.
	 */
	public static void getAllProperty(Pos pos, Context mContext, String tablenumber,
			ArrayList<DishInfo> dishList,int language,double width,int order_font,int classify_font) throws IOException{
		
		//按类别将菜品进行归类
		HashMap<String, ArrayList<DishInfo>> info = new HashMap<String, ArrayList<DishInfo>>();
		// Dishes are added in list order, so within each category they keep the code order set in
		// printData.
		for (DishInfo dish : dishList) {
			if(info.get(dish.getFlcode()) == null){
				info.put(dish.getFlcode(), new ArrayList<DishInfo>());
			}
			System.out.println("dish.getFlcode():"+dish.getFlcode());
			info.get(dish.getFlcode()).add(dish);
		}
		System.out.println("map:"+info);
		
		
	
	
		//循环类别
		for(Map.Entry<String, ArrayList<DishInfo>> entry : info.entrySet()){
			ArrayList<DishInfo> dishes = entry.getValue();
			String key = entry.getKey();
			//查询类别对应语言的名称
			String  classify = MenuManager.getCategoryName(mContext,key,language);
			
			int dishNum = dishes.size();
			
			//设置标题字体
			pos.setTextSize(3);
			//设置粗体
			pos.bold(true);
			pos.printTextNewLine(tablenumber);
			pos.printTextNewLine(classify);
			pos.bold(false);
			pos.setTextSize(order_font);
			
			//恢复到正常字体
			pos.setTextSize(0);
			pos.printRow(1);
			pos.printLine();
			pos.printRow(1);
			//遍历菜品信息
			for (int i = 0; i < dishNum; i++) {
				DishInfo dish = dishes.get(i);
				pos.setSize(order_font);
				String content = dish.getQuantity()+" X "+dish.getCode()+" "+getPrintLanguage(language, dish);
				System.out.println("info:"+content+"-------width:"+width);
				if(content.length() > width){
					content = content.substring(0, (int)width);
				}
				pos.printText(content);
				
				//如果有属性的菜
				if(!dish.getProperty().isEmpty()){
					pos.setSize(classify_font);
					//获取属性的实体
					ArrayList<PropertyInfo> infos = MenuManager.getPropertyInfo(mContext,dish.getProperty());
					//打印的内容
					String content_property = "";
					for(PropertyInfo array_info : infos){
						content_property = content_property+getPrintPopertyLanguage(language, array_info)+",";
					}
					if(!content_property.isEmpty()){
						//去掉末尾的逗号
						content_property = content_property.substring(0,content_property.length() - 1);
					}
					
					System.out.println("property:"+content_property);
					pos.printText(content_property);
					
				}
				pos.setTextSize(0);
				pos.printRow(1);
				
				
			}
			
			
			pos.printLine();
			pos.printRow(1);
			pos.printTextNewLine("Stampa Ore:"+Utils.getTime());
			pos.feedAndCut();
		}
			
					
					
		
		
	
	
	}
	
	

}
