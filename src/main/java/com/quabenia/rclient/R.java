package com.quabenia.rclient;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in_bottom = 0x7f010027;
        public static final int slide_out_bottom = 0x7f01002a;

        private anim() {}
    }

    public static final class attr {
        public static final int gvp_pageHeightWidthRatio = 0x7f0301ea;
        public static final int gvp_pageHorizontalMinMargin = 0x7f0301eb;
        public static final int gvp_pageVerticalMinMargin = 0x7f0301ec;

        private attr() {}
    }

    public static final class color {
        public static final int assist = 0x7f050022;
        public static final int colorAccent = 0x7f05004b;
        public static final int colorPrimary = 0x7f05004c;
        public static final int colorPrimaryDark = 0x7f05004d;
        public static final int ic_launcher_background = 0x7f0500ab;
        public static final int main = 0x7f05020e;
        public static final int scan_mask = 0x7f0502e2;

        private color() {}
    }

    public static final class drawable {
        public static final int activity_password_edit = 0x7f070072;
        public static final int activity_password_edit_bg = 0x7f070073;
        public static final int activity_search_discount_bg = 0x7f070074;
        public static final int bottom_navigation_item_selector = 0x7f07007e;
        public static final int fragment_myinfo_dialog_text_border_left = 0x7f07008d;
        public static final int fragment_myinfo_dialog_text_border_right = 0x7f07008e;
        public static final int fragment_myinfo_update_bg = 0x7f07008f;
        public static final int fragment_product_cart_bg = 0x7f070090;
        public static final int fragment_product_cart_quantity = 0x7f070091;
        public static final int fragment_setting_table_border = 0x7f070092;
        public static final int fragment_table_detail_bg = 0x7f070093;
        public static final int fragment_table_dialog_btn_bg = 0x7f070094;
        public static final int fragment_table_dialog_menu_dish_deselect = 0x7f070095;
        public static final int fragment_table_dialog_menu_dish_select = 0x7f070096;
        public static final int fragment_table_dialog_property_child_deselect = 0x7f070097;
        public static final int fragment_table_dialog_property_child_select = 0x7f070098;
        public static final int fragment_table_left_child_bg = 0x7f070099;
        public static final int fragment_table_left_child_image_bg = 0x7f07009a;
        public static final int fragment_table_left_child_quantity = 0x7f07009b;
        public static final int fragment_table_right_child_order = 0x7f07009c;
        public static final int ic_account = 0x7f07009d;
        public static final int ic_add = 0x7f07009e;
        public static final int ic_btn_add = 0x7f07009f;
        public static final int ic_btn_minus = 0x7f0700a0;
        public static final int ic_call = 0x7f0700a1;
        public static final int ic_close = 0x7f0700a3;
        public static final int ic_dinner = 0x7f0700a4;
        public static final int ic_gray_circle = 0x7f0700a5;
        public static final int ic_launcher_background = 0x7f0700a7;
        public static final int ic_mail = 0x7f0700ad;
        public static final int ic_minus = 0x7f0700ae;
        public static final int ic_noimage = 0x7f0700b3;
        public static final int ic_order = 0x7f0700b4;
        public static final int ic_red_circle = 0x7f0700b5;
        public static final int ic_shop = 0x7f0700b6;
        public static final int ic_shopping_cart = 0x7f0700b7;
        public static final int item_shape = 0x7f0700ba;
        public static final int login_button = 0x7f0700bc;
        public static final int login_country_button = 0x7f0700bd;
        public static final int login_layout = 0x7f0700be;
        public static final int login_tel_forget_button = 0x7f0700bf;
        public static final int semicircle = 0x7f070105;
        public static final int shadow_background1 = 0x7f070106;

        private drawable() {}
    }

    public static final class id {
        public static final int add = 0x7f080046;
        public static final int arrow = 0x7f080052;
        public static final int barcode_scanner = 0x7f080059;
        public static final int btn_add = 0x7f080066;
        public static final int btn_close = 0x7f080067;
        public static final int btn_confirm = 0x7f080068;
        public static final int btn_country = 0x7f080069;
        public static final int btn_delete = 0x7f08006a;
        public static final int btn_email = 0x7f08006b;
        public static final int btn_finish = 0x7f08006c;
        public static final int btn_logout = 0x7f08006d;
        public static final int btn_minus = 0x7f08006e;
        public static final int btn_next = 0x7f08006f;
        public static final int btn_regist = 0x7f080070;
        public static final int btn_save = 0x7f080071;
        public static final int btn_sumbit = 0x7f080072;
        public static final int btn_tel = 0x7f080073;
        public static final int btn_update = 0x7f080074;
        public static final int button2 = 0x7f080076;
        public static final int button4 = 0x7f080077;
        public static final int button6 = 0x7f080078;
        public static final int cName = 0x7f08007a;
        public static final int cancel = 0x7f08007d;
        public static final int center_layout = 0x7f080084;
        public static final int container = 0x7f080097;
        public static final int desc = 0x7f0800ac;
        public static final int et_post_ip = 0x7f0800d0;
        public static final int et_post_port = 0x7f0800d1;
        public static final int getButton = 0x7f0800e7;
        public static final int imageView = 0x7f0800ff;
        public static final int image_qrcode = 0x7f080100;
        public static final int imgView = 0x7f080101;
        public static final int img_layout = 0x7f080102;
        public static final int info = 0x7f080106;
        public static final int layout = 0x7f08010e;
        public static final int layout2 = 0x7f08010f;
        public static final int lbl = 0x7f080110;
        public static final int lbl_address = 0x7f080111;
        public static final int lbl_email = 0x7f080112;
        public static final int lbl_limit = 0x7f080113;
        public static final int lbl_mPrice = 0x7f080114;
        public static final int lbl_name = 0x7f080115;
        public static final int lbl_num = 0x7f080116;
        public static final int lbl_orderQuantity = 0x7f080117;
        public static final int lbl_phone = 0x7f080118;
        public static final int lbl_price = 0x7f080119;
        public static final int lbl_property = 0x7f08011a;
        public static final int lbl_quantity = 0x7f08011b;
        public static final int lbl_status = 0x7f08011c;
        public static final int lbl_telNum = 0x7f08011d;
        public static final int lbl_time = 0x7f08011e;
        public static final int lbl_tot = 0x7f08011f;
        public static final int lbl_tot_amount = 0x7f080120;
        public static final int lbl_tot_quantity = 0x7f080121;
        public static final int lbl_total = 0x7f080122;
        public static final int left = 0x7f080123;
        public static final int linear_cart = 0x7f080129;
        public static final int linear_email = 0x7f08012a;
        public static final int linear_pass = 0x7f08012b;
        public static final int linear_scan = 0x7f08012c;
        public static final int linear_tel = 0x7f08012d;
        public static final int listView = 0x7f08012f;
        public static final int login = 0x7f080133;
        public static final int minus = 0x7f08014f;
        public static final int name = 0x7f08016f;
        public static final int navigation = 0x7f080170;
        public static final int nextButton = 0x7f08017b;
        public static final int ok = 0x7f080185;
        public static final int placeholder = 0x7f080199;
        public static final int price = 0x7f08019d;
        public static final int rec_left = 0x7f0801aa;
        public static final int rec_right = 0x7f0801ab;
        public static final int recyler = 0x7f0801ad;
        public static final int right = 0x7f0801af;
        public static final int scan = 0x7f0801ba;
        public static final int selectCountry = 0x7f0801cc;
        public static final int shop = 0x7f0801d2;
        public static final int shopcart = 0x7f0801d3;
        public static final int table = 0x7f0801f9;
        public static final int textView1 = 0x7f08020e;
        public static final int textView5 = 0x7f08020f;
        public static final int tf_code = 0x7f080219;
        public static final int tf_conferm = 0x7f08021a;
        public static final int tf_email = 0x7f08021b;
        public static final int tf_email_pass = 0x7f08021c;
        public static final int tf_name = 0x7f08021d;
        public static final int tf_oldPass = 0x7f08021e;
        public static final int tf_pass = 0x7f08021f;
        public static final int tf_tel = 0x7f080220;
        public static final int title = 0x7f080222;
        public static final int version = 0x7f08023a;
        public static final int view1 = 0x7f08023c;
        public static final int view2 = 0x7f08023d;
        public static final int view3 = 0x7f08023e;
        public static final int vp = 0x7f080249;

        private id() {}
    }

    public static final class layout {
        public static final int activity_index = 0x7f0b001c;
        public static final int activity_login = 0x7f0b001d;
        public static final int activity_password = 0x7f0b001e;
        public static final int activity_product_dialog_shopcart = 0x7f0b001f;
        public static final int activity_product_dialog_shopcart_item = 0x7f0b0020;
        public static final int activity_regist = 0x7f0b0021;
        public static final int activity_scan = 0x7f0b0022;
        public static final int activity_sensitive_list_item = 0x7f0b0023;
        public static final int activity_verficatel = 0x7f0b0024;
        public static final int dialog_select = 0x7f0b0035;
        public static final int fragment_myinfo = 0x7f0b0036;
        public static final int fragment_myinfo_account = 0x7f0b0037;
        public static final int fragment_myinfo_dialog_print = 0x7f0b0038;
        public static final int fragment_myinfo_item = 0x7f0b0039;
        public static final int fragment_myinfo_update = 0x7f0b003a;
        public static final int fragment_order_group = 0x7f0b003b;
        public static final int fragment_shop = 0x7f0b003c;
        public static final int fragment_shop_listview_item = 0x7f0b003d;
        public static final int fragment_shopcart = 0x7f0b003e;
        public static final int fragment_shopcart_group = 0x7f0b003f;
        public static final int fragment_shopcart_list_item = 0x7f0b0040;
        public static final int fragment_table = 0x7f0b0041;
        public static final int fragment_table_dialog_detail = 0x7f0b0042;
        public static final int fragment_table_dialog_image_list_item = 0x7f0b0043;
        public static final int fragment_table_dialog_property_list = 0x7f0b0044;
        public static final int fragment_table_dialog_property_list_item = 0x7f0b0045;
        public static final int fragment_table_dialog_qrcode = 0x7f0b0046;
        public static final int fragment_table_dialog_select_property = 0x7f0b0047;
        public static final int fragment_table_dish_property_child = 0x7f0b0048;
        public static final int fragment_table_dish_property_child_item = 0x7f0b0049;
        public static final int fragment_table_dish_property_group = 0x7f0b004a;
        public static final int fragment_table_left_item = 0x7f0b004b;
        public static final int fragment_table_right_child = 0x7f0b004c;
        public static final int fragment_table_right_child_item = 0x7f0b004d;
        public static final int fragment_table_right_group = 0x7f0b004e;
        public static final int product_detail_gridview_item = 0x7f0b008c;
        public static final int system_actionbar_layout = 0x7f0b0093;

        private layout() {}
    }

    public static final class menu {
        public static final int navigation = 0x7f0d0000;

        private menu() {}
    }

    public static final class mipmap {
        public static final int arrow_left = 0x7f0e0000;
        public static final int arrow_right = 0x7f0e0001;
        public static final int back = 0x7f0e0002;
        public static final int cart = 0x7f0e0003;
        public static final int delete = 0x7f0e0006;
        public static final int email = 0x7f0e0007;
        public static final int ic_launcher = 0x7f0e0008;
        public static final int ic_launcher_foreground = 0x7f0e0009;
        public static final int ic_launcher_round = 0x7f0e000a;
        public static final int index = 0x7f0e000b;
        public static final int pass = 0x7f0e000e;
        public static final int qrcode = 0x7f0e000f;
        public static final int scan = 0x7f0e0010;
        public static final int scan_line = 0x7f0e0011;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f11001c;
        public static final int associateSuccess = 0x7f11001f;
        public static final int changePass = 0x7f110026;
        public static final int china = 0x7f11002a;
        public static final int country = 0x7f11002c;
        public static final int email = 0x7f11002e;
        public static final int emailLogin = 0x7f11002f;
        public static final int enterCode = 0x7f110030;
        public static final int enterConfirm = 0x7f110031;
        public static final int enterEmail = 0x7f110032;
        public static final int enterIp = 0x7f110033;
        public static final int enterNewPass = 0x7f110034;
        public static final int enterOldPass = 0x7f110035;
        public static final int enterPass = 0x7f110036;
        public static final int enterPort = 0x7f110037;
        public static final int enterTel = 0x7f110038;
        public static final int everyTimeMaxLimit = 0x7f11003b;
        public static final int finish = 0x7f11003f;
        public static final int forgetPass = 0x7f110040;
        public static final int france = 0x7f110041;
        public static final int greece = 0x7f110042;
        public static final int info = 0x7f110045;
        public static final int isDelete = 0x7f110046;
        public static final int isDeleteAll = 0x7f110047;
        public static final int isLogout = 0x7f110048;
        public static final int isOrder = 0x7f110049;
        public static final int italia = 0x7f11004a;
        public static final int language = 0x7f11004c;
        public static final int login = 0x7f110056;
        public static final int logout = 0x7f110057;
        public static final int maxCategory = 0x7f110077;
        public static final int maxLimit = 0x7f110078;
        public static final int nextButton = 0x7f1100b1;
        public static final int noButton = 0x7f1100b2;
        public static final int noNetWork = 0x7f1100b3;
        public static final int okButton = 0x7f1100b4;
        public static final int order = 0x7f1100b5;
        public static final int orderNum = 0x7f1100b6;
        public static final int orderProduct = 0x7f1100b7;
        public static final int orderQuantity = 0x7f1100b8;
        public static final int ordering = 0x7f1100b9;
        public static final int pass = 0x7f1100ba;
        public static final int passDifferent = 0x7f1100bb;
        public static final int passTips = 0x7f1100bc;
        public static final int password = 0x7f1100bd;
        public static final int people = 0x7f1100c3;
        public static final int phone = 0x7f1100c4;
        public static final int postSettings = 0x7f1100c5;
        public static final int post_ip = 0x7f1100c6;
        public static final int post_port = 0x7f1100c7;
        public static final int pz = 0x7f1100ce;
        public static final int reSend = 0x7f1100cf;
        public static final int reSendSuccess = 0x7f1100d0;
        public static final int readyPrint = 0x7f1100d1;
        public static final int regist = 0x7f1100d2;
        public static final int registSuccess = 0x7f1100d3;
        public static final int registUser = 0x7f1100d4;
        public static final int ren = 0x7f1100d5;
        public static final int sMSVerify = 0x7f1100d6;
        public static final int save = 0x7f1100d7;
        public static final int saveSuccess = 0x7f1100d8;
        public static final int scan = 0x7f1100d9;
        public static final int scanTable = 0x7f1100da;
        public static final int scanTips = 0x7f1100db;
        public static final int selectPhoto = 0x7f1100dd;
        public static final int sendAgain = 0x7f1100de;
        public static final int settingPass = 0x7f1100df;
        public static final int shop = 0x7f1100e0;
        public static final int shopcart = 0x7f1100e1;
        public static final int spain = 0x7f1100e2;
        public static final int sumbit = 0x7f1100e4;
        public static final int table = 0x7f1100e5;
        public static final int takePhoto = 0x7f1100e6;
        public static final int tel = 0x7f1100e7;
        public static final int telLogin = 0x7f1100e8;
        public static final int telNum = 0x7f1100e9;
        public static final int tipsInfo = 0x7f1100ea;
        public static final int toOrder = 0x7f1100eb;
        public static final int totalAmount = 0x7f1100ec;
        public static final int totalQuantity = 0x7f1100ed;
        public static final int updateSuccess = 0x7f1100ee;
        public static final int user = 0x7f1100ef;
        public static final int userInfo = 0x7f1100f0;
        public static final int verifyCode = 0x7f1100f1;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f120007;
        public static final int Base_Theme_Rclient = 0x7f12006e;
        public static final int Dialog_Hall_EditView = 0x7f120113;
        public static final int MyDialogStyle = 0x7f120127;
        public static final int Theme_Rclient = 0x7f12024c;
        public static final int customDialog = 0x7f12041f;
        public static final int mydialog = 0x7f120421;
        public static final int take_photo_anim = 0x7f120422;

        private style() {}
    }

    public static final class styleable {
        public static final int GraceViewPager_gvp_pageHeightWidthRatio = 0;
        public static final int GraceViewPager_gvp_pageHorizontalMinMargin = 1;
        public static final int GraceViewPager_gvp_pageVerticalMinMargin = 2;
        public static final int[] GraceViewPager = { 0x7f0301ea, 0x7f0301eb, 0x7f0301ec };

        private styleable() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;

        private xml() {}
    }
}
