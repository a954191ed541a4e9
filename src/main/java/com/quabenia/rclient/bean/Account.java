/*
 * Static fields shared as application-wide state: session token, user and registration details,
 * current menu and table, printer address and port, guest counts, language and a map of dish lists
 * keyed by string. Only printpost is initialised, so every other field is null or 0 until some
 * code assigns it.
 */
package com.quabenia.rclient.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class Account {

    public static String hallClassId;//菜单的大分类
    public static String menuid;//菜单号
    public static String menuName;//当前菜单名称
    public static String token;
    public static String ddToken;
    public static String logo;
    public static String userName;
    public static String passWord;
    public static String regID;
    public static String regNameIt;
    public static String phone;
    public static String email;
    public static String nodeID;
    public static String deskId;
    public static String imagePath;
    public static String printip;
    public static int printpost = 9100;
    public static String people;
    public static int child;
    public static int adult;
    public static int limit;
    public static int waitTime;
    public static String printType;
    public static String userID;
    public static String languageCode;
    public static String language;//语言
    public static HashMap<String, ArrayList<DishInfo>> d_map;
}
