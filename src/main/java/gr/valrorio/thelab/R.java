package gr.valrorio.thelab;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int bottom_down = 2130837516;
        public static int bottom_up = 2130837517;
        public static int bounce = 2130837518;
        public static int fadein = 2130837535;
        public static int fadeout = 2130837536;
        public static int push_down_in = 2130837553;
        public static int push_down_out = 2130837554;
        public static int push_up_in = 2130837555;
        public static int push_up_out = 2130837556;
        public static int rotatation = 2130837557;
        public static int rotate = 2130837558;
        public static int scale = 2130837559;
        public static int slide_in_left = 2130837562;
        public static int slide_in_right = 2130837563;
        public static int slide_out_left = 2130837564;
        public static int slide_out_right = 2130837565;
    }

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() {}

        public static int action_bar_background = 2131099675;
        public static int action_bar_text_color = 2131099676;
        public static int activity_background = 2131099677;
        public static int bg_custom = 2131099684;
        public static int black = 2131099685;
        public static int button_gray = 2131099692;
        public static int button_gray_text = 2131099693;
        public static int cell2 = 2131099703;
        public static int cell3 = 2131099704;
        public static int colcol = 2131099705;
        public static int colorAccent = 2131099706;
        public static int colorActions = 2131099707;
        public static int colorPrimary = 2131099708;
        public static int colorPrimaryDark = 2131099709;
        public static int colorPrimaryDarkTrans = 2131099710;
        public static int counter_text_bg = 2131099722;
        public static int counter_text_color = 2131099723;
        public static int darkgray = 2131099724;
        public static int disabled_gray = 2131099771;
        public static int doxara_blue = 2131099772;
        public static int doxara_blue_full = 2131099773;
        public static int doxara_deepblue = 2131099774;
        public static int doxara_deepblue_full = 2131099775;
        public static int doxara_green = 2131099776;
        public static int doxara_green_full = 2131099777;
        public static int doxara_purple = 2131099778;
        public static int doxara_purple_full = 2131099779;
        public static int drawer_items_bg = 2131099780;
        public static int drawer_section_bg = 2131099781;
        public static int gray = 2131099786;
        public static int gray_bg_prodview = 2131099787;
        public static int gray_nav_section = 2131099788;
        public static int gray_ruler = 2131099789;
        public static int gray_salesprice = 2131099790;
        public static int gray_text = 2131099791;
        public static int grey_font = 2131099792;
        public static int itw_black = 2131099795;
        public static int itw_brown = 2131099796;
        public static int itw_brown_dark = 2131099797;
        public static int itw_brown_light = 2131099798;
        public static int itw_brown_superdark = 2131099799;
        public static int itw_btn_border = 2131099800;
        public static int itw_drackgray_texts = 2131099801;
        public static int itw_gray_disabled = 2131099802;
        public static int itw_gray_medium = 2131099803;
        public static int itw_green = 2131099804;
        public static int itw_green2 = 2131099805;
        public static int itw_oinopneumati = 2131099806;
        public static int itw_orange = 2131099807;
        public static int itw_pontiki = 2131099808;
        public static int itw_red = 2131099809;
        public static int itw_thalasi = 2131099810;
        public static int itw_white = 2131099811;
        public static int itw_yellow = 2131099812;
        public static int itw_yellow_basket = 2131099813;
        public static int light_font = 2131099814;
        public static int light_progress = 2131099815;
        public static int lightgray1 = 2131099816;
        public static int lightgray2 = 2131099817;
        public static int lightgray_bar = 2131099818;
        public static int list_background = 2131099819;
        public static int list_background2 = 2131099820;
        public static int list_background_pressed = 2131099821;
        public static int list_background_pressed2 = 2131099822;
        public static int list_divider = 2131099823;
        public static int list_item_title = 2131099824;
        public static int list_section_background = 2131099825;
        public static int list_section_title = 2131099826;
        public static int orange = 2131100457;
        public static int orange_actionbar = 2131100458;
        public static int orange_lex = 2131100459;
        public static int orange_menu = 2131100460;
        public static int orange_menu_sel = 2131100461;
        public static int orange_nav_bg = 2131100462;
        public static int press_state_colour = 2131100463;
        public static int pressed_itworxstyle_bangee = 2131100464;
        public static int purple_200 = 2131100473;
        public static int purple_500 = 2131100474;
        public static int purple_700 = 2131100475;
        public static int purple_dark = 2131100476;
        public static int recorder_bg = 2131100477;
        public static int sections_bg = 2131100484;
        public static int selected_state_colour = 2131100485;
        public static int snack_blue = 2131100486;
        public static int snack_green = 2131100487;
        public static int snack_red = 2131100488;
        public static int snack_yellow = 2131100489;
        public static int teal_200 = 2131100496;
        public static int teal_700 = 2131100497;
        public static int text_shadow = 2131100498;
        public static int text_shadow_white = 2131100499;
        public static int trans_black = 2131100502;
        public static int trans_white = 2131100503;
        public static int transparent = 2131100504;
        public static int white = 2131100505;
        public static int whitealpha = 2131100506;
        public static int yellow = 2131100507;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int fab_margin = 2131165331;
        public static int nav_header_height = 2131165940;
        public static int nav_header_vertical_spacing = 2131165941;
        public static int notificationMediaStateIndicatorWidth = 2131165942;
        public static int notification_action_height = 2131165943;
        public static int notification_action_padding = 2131165945;
        public static int notification_action_width = 2131165947;
        public static int notification_big_icon_height = 2131165949;
        public static int notification_big_icon_width = 2131165950;
        public static int notification_expanded_button_height = 2131165952;
        public static int notification_expanded_button_padding = 2131165953;
        public static int notification_expanded_buttons_divider_padding = 2131165954;
        public static int notification_expanded_collapse_padding = 2131165955;
        public static int notification_expanded_content_padding_top = 2131165956;
        public static int notification_expanded_height = 2131165957;
        public static int notification_info_container_padding_bottom = 2131165958;
        public static int notification_info_container_padding_left = 2131165959;
        public static int text_margin = 2131165980;
    }

    public static final class drawable {
        private drawable() {}

        public static int alert_attention = 2131230839;
        public static int alert_error = 2131230840;
        public static int alert_success = 2131230841;
        public static int arrow_left_white = 2131230842;
        public static int arrow_right_sm = 2131230843;
        public static int avatar = 2131230844;
        public static int black_alpha = 2131230847;
        public static int btn1 = 2131230848;
        public static int button_register_transparent_gray_brown_fill = 2131230857;
        public static int clock_b = 2131230859;
        public static int coach = 2131230860;
        public static int confirm = 2131230880;
        public static int deadlift = 2131230881;
        public static int divider = 2131230887;
        public static int dot_empty = 2131230888;
        public static int dot_full = 2131230889;
        public static int exercise_1 = 2131230890;
        public static int exercise_2 = 2131230891;
        public static int exercise_3 = 2131230892;
        public static int exercise_4 = 2131230893;
        public static int gray_alpha = 2131230897;
        public static int hello = 2131230898;
        public static int ic_action_cancel_1 = 2131230899;
        public static int ic_action_cancel_2 = 2131230900;
        public static int ic_launcher_background = 2131230912;
        public static int ic_launcher_foreground = 2131230913;
        public static int ic_logo = 2131230914;
        public static int ic_logo_b = 2131230915;
        public static int ic_stat_name = 2131230924;
        public static int ic_stat_state = 2131230925;
        public static int icons48 = 2131230926;
        public static int id = 2131230927;
        public static int location = 2131230928;
        public static int logo_valrorio = 2131230929;
        public static int member_card = 2131230951;
        public static int my_bookings = 2131230989;
        public static int new_booking = 2131230991;
        public static int placeholder = 2131231006;
        public static int qr_code = 2131231008;
        public static int refresh = 2131231009;
        public static int renew = 2131231010;
        public static int run = 2131231011;
        public static int shape_radius = 2131231012;
        public static int shape_radius2 = 2131231013;
        public static int shape_radius_appaction = 2131231014;
        public static int shape_radius_disabled = 2131231015;
        public static int shape_radius_green2 = 2131231016;
        public static int shape_radius_orange = 2131231017;
        public static int shape_radius_red = 2131231018;
        public static int shape_radius_rights = 2131231019;
        public static int shape_radius_thalasi = 2131231020;
        public static int shape_renew_radius = 2131231021;
        public static int shape_round_white_alpha = 2131231022;
        public static int snack_attention = 2131231023;
        public static int snack_danger = 2131231024;
        public static int snack_error = 2131231025;
        public static int snack_info = 2131231026;
        public static int snack_success = 2131231027;
        public static int spotable_b = 2131231028;
        public static int spotable_powered_w = 2131231029;
        public static int transp = 2131231033;
        public static int transparent = 2131231034;
        public static int trsp = 2131231035;
        public static int white_blur = 2131231036;
    }

    public static final class font {
        private font() {}

        public static int roboto = 2131296256;
        public static int roboto_black = 2131296257;
        public static int roboto_bold = 2131296258;
        public static int roboto_medium = 2131296259;
    }

    public static final class id {
        private id() {}

        public static int avatar_img = 2131361882;
        public static int bookbtn = 2131361889;
        public static int btn_account = 2131361895;
        public static int btn_changepass = 2131361897;
        public static int btn_delete = 2131361898;
        public static int btn_login = 2131361899;
        public static int btn_logoff = 2131361900;
        public static int btn_refresh = 2131361901;
        public static int btn_register = 2131361902;
        public static int btn_renew = 2131361903;
        public static int btn_terms = 2131361904;
        public static int button2 = 2131361905;
        public static int button3 = 2131361906;
        public static int button_status = 2131361908;
        public static int cancelbtn = 2131361916;
        public static int cardview_1 = 2131361918;
        public static int cardview_2 = 2131361919;
        public static int cardview_3 = 2131361920;
        public static int clist = 2131361937;
        public static int closebtn = 2131361939;
        public static int date = 2131361960;
        public static int date_btn = 2131361961;
        public static int datename = 2131361963;
        public static int descrTextView = 2131361970;
        public static int dots = 2131361984;
        public static int et_pass = 2131362008;
        public static int et_pass2 = 2131362009;
        public static int frame_account = 2131362029;
        public static int frame_booked = 2131362030;
        public static int frame_news = 2131362031;
        public static int frame_sub = 2131362032;
        public static int frame_topimage = 2131362033;
        public static int gender_btn = 2131362037;
        public static int head_title = 2131362046;
        public static int hint = 2131362050;
        public static int hour_view = 2131362055;
        public static int hourbtn = 2131362056;
        public static int imageButton = 2131362064;
        public static int imageButton2 = 2131362065;
        public static int imageButton3 = 2131362066;
        public static int imageButton4 = 2131362067;
        public static int imageButton5 = 2131362068;
        public static int imageView = 2131362069;
        public static int imageView10 = 2131362070;
        public static int imageView11 = 2131362071;
        public static int imageView14 = 2131362072;
        public static int imageView15 = 2131362073;
        public static int imageView151 = 2131362074;
        public static int imageView1512 = 2131362075;
        public static int imageView1519 = 2131362076;
        public static int imageView17 = 2131362077;
        public static int imageView3 = 2131362078;
        public static int imageView4 = 2131362079;
        public static int imageView6 = 2131362080;
        public static int imageView61 = 2131362081;
        public static int imageView611 = 2131362082;
        public static int imageView6111 = 2131362083;
        public static int imageView61111 = 2131362084;
        public static int imageView7 = 2131362085;
        public static int imageView71 = 2131362086;
        public static int imageView8 = 2131362087;
        public static int imageView9 = 2131362088;
        public static int imageView91 = 2131362089;
        public static int img_bg = 2131362090;
        public static int img_logo = 2131362091;
        public static int img_main = 2131362092;
        public static int img_qrcode = 2131362093;
        public static int img_row_1 = 2131362094;
        public static int img_row_2 = 2131362095;
        public static int img_row_3 = 2131362096;
        public static int inbtn = 2131362098;
        public static int layout_actions = 2131362111;
        public static int lbl_gym = 2131362112;
        public static int lbl_location = 2131362113;
        public static int lbl_name = 2131362114;
        public static int lbl_news = 2131362115;
        public static int lbl_news_date = 2131362116;
        public static int lbl_news_small_img = 2131362117;
        public static int lbl_next_booking = 2131362118;
        public static int lbl_next_booking_date = 2131362119;
        public static int lbl_next_booking_date_confirmed = 2131362120;
        public static int lbl_next_booking_description = 2131362121;
        public static int lbl_notes = 2131362122;
        public static int lbl_symvainei = 2131362123;
        public static int lbl_syndomi_notes = 2131362124;
        public static int lbl_syndomi_title = 2131362125;
        public static int lbl_syndromi_duration = 2131362126;
        public static int lbl_syndromi_isxis = 2131362127;
        public static int lbl_syndromi_renew = 2131362128;
        public static int linear = 2131362136;
        public static int linearLayout = 2131362137;
        public static int linearLayout_log = 2131362138;
        public static int linearLayout_reg = 2131362139;
        public static int linear_1 = 2131362140;
        public static int linear_2 = 2131362141;
        public static int linear_3 = 2131362142;
        public static int linear_all = 2131362143;
        public static int linear_location = 2131362144;
        public static int linear_visits = 2131362145;
        public static int login_form = 2131362149;
        public static int login_progress = 2131362150;
        public static int loyals_button = 2131362151;
        public static int mAddressEditText = 2131362153;
        public static int mCityEditText = 2131362154;
        public static int mFnameEditText = 2131362155;
        public static int mLnameEditText = 2131362156;
        public static int mMobileEditText = 2131362157;
        public static int mPasswordEditText = 2131362158;
        public static int mPasswordEditText2 = 2131362159;
        public static int mTKEditText = 2131362160;
        public static int mUsernameEditText = 2131362161;
        public static int mVersionTextView = 2131362162;
        public static int mView = 2131362163;
        public static int message = 2131362190;
        public static int mimageView2 = 2131362192;
        public static int mswitch = 2131362201;
        public static int mswitch2 = 2131362202;
        public static int name = 2131362227;
        public static int noresults = 2131362241;
        public static int outbtn = 2131362250;
        public static int pinView = 2131362266;
        public static int rcontent = 2131362274;
        public static int recyclerView = 2131362277;
        public static int rlayout = 2131362284;
        public static int rview = 2131362287;
        public static int save_btn = 2131362288;
        public static int scrolll = 2131362299;
        public static int swiperefresh = 2131362367;
        public static int tView = 2131362368;
        public static int tabs = 2131362370;
        public static int textView = 2131362391;
        public static int textView19 = 2131362392;
        public static int textView2 = 2131362393;
        public static int textView20 = 2131362394;
        public static int textView21 = 2131362395;
        public static int textView2112 = 2131362396;
        public static int textView3 = 2131362397;
        public static int textView4 = 2131362398;
        public static int textView4111w = 2131362399;
        public static int textView5 = 2131362400;
        public static int textView6 = 2131362401;
        public static int textView61 = 2131362402;
        public static int textView612 = 2131362403;
        public static int textView619 = 2131362404;
        public static int timageView = 2131362414;
        public static int title = 2131362416;
        public static int titleTextView = 2131362418;
        public static int tmessageView = 2131362420;
        public static int topImageView = 2131362423;
        public static int trash_btn = 2131362433;
        public static int ttitleView = 2131362435;
        public static int tv_gym_infos = 2131362436;
        public static int view = 2131362445;
        public static int view1 = 2131362446;
        public static int view12 = 2131362447;
        public static int view13 = 2131362448;
        public static int view19 = 2131362449;
        public static int view2 = 2131362450;
        public static int view21 = 2131362451;
        public static int view212 = 2131362452;
        public static int view219 = 2131362453;
        public static int view3 = 2131362454;
        public static int view31 = 2131362455;
        public static int view319 = 2131362456;
        public static int view4 = 2131362457;
        public static int view411 = 2131362458;
        public static int view412 = 2131362459;
        public static int view42 = 2131362460;
        public static int view49 = 2131362461;
        public static int view5 = 2131362462;
        public static int view6 = 2131362463;
        public static int view7 = 2131362464;
        public static int view8 = 2131362465;
        public static int view9 = 2131362466;
        public static int viewer = 2131362473;
        public static int viewpager = 2131362474;
        public static int waitingbtn = 2131362477;
        public static int webView = 2131362478;
        public static int webaccount_button = 2131362479;
        public static int webaccount_subtitle = 2131362480;
        public static int webaccount_title = 2131362481;
        public static int webaccount_view = 2131362482;
    }

    public static final class layout {
        private layout() {}

        public static int activity_available_dates = 2131558428;
        public static int activity_booking = 2131558429;
        public static int activity_bookings = 2131558430;
        public static int activity_change_password = 2131558431;
        public static int activity_confirmation = 2131558432;
        public static int activity_details = 2131558433;
        public static int activity_gallery = 2131558434;
        public static int activity_login = 2131558435;
        public static int activity_main = 2131558436;
        public static int activity_member_ship = 2131558437;
        public static int activity_news_list = 2131558438;
        public static int activity_news_view = 2131558439;
        public static int activity_push = 2131558440;
        public static int activity_register = 2131558441;
        public static int activity_reminder = 2131558442;
        public static int activity_reserve = 2131558443;
        public static int activity_sms_confirm = 2131558444;
        public static int activity_terms = 2131558445;
        public static int activity_web = 2131558446;
        public static int cell_avail = 2131558447;
        public static int cell_booking = 2131558448;
        public static int cell_calendar = 2131558449;
        public static int cell_company = 2131558450;
        public static int cell_nea = 2131558451;
        public static int fragment_available_dates = 2131558469;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int bg_calendar = 2131689472;
        public static int bg_login = 2131689473;
        public static int bg_membership = 2131689474;
        public static int bg_news = 2131689475;
        public static int bg_reservationbooking = 2131689476;
        public static int ic_launcher = 2131689479;
        public static int ic_launcher_foreground = 2131689480;
        public static int ic_launcher_round = 2131689481;
        public static int image0_blur = 2131689482;
        public static int launch_img = 2131689483;
        public static int main_row_1 = 2131689484;
        public static int main_row_2 = 2131689485;
        public static int main_row_3 = 2131689486;
        public static int main_store = 2131689487;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886111;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886133;
        public static int gcm_defaultSenderId = 2131886162;
        public static int google_api_key = 2131886163;
        public static int google_app_id = 2131886164;
        public static int google_crash_reporting_api_key = 2131886165;
        public static int google_storage_bucket = 2131886166;
        public static int hello_blank_fragment = 2131886167;
        public static int ora_tmima = 2131886274;
        public static int project_id = 2131886280;
        public static int seen = 2131886286;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131951625;
        public static int AppTheme_AppBarOverlay = 2131951626;
        public static int AppTheme_NoActionBar = 2131951627;
        public static int AppTheme_PopupOverlay = 2131951628;
        public static int Base_Theme_TheLab = 2131951734;
        public static int CustomActionBarStylee = 2131951905;
        public static int CustomAlertDialogStyle = 2131951906;
        public static int MyActionBar = 2131951927;
        public static int MyActionBarTheme = 2131951928;
        public static int MyDialogTheme = 2131951929;
        public static int MyDialogTheme2 = 2131951930;
        public static int MyTheme = 2131951931;
        public static int MyTitleTextStyle = 2131951932;
        public static int NavDrawerTextStyle = 2131951933;
        public static int NotificationAction = 2131951934;
        public static int NotificationAction_Collapse = 2131951935;
        public static int NotificationAction_Next = 2131951936;
        public static int NotificationAction_Play = 2131951937;
        public static int NotificationAction_Previous = 2131951938;
        public static int NotificationText = 2131951939;
        public static int NotificationTitle = 2131951940;
        public static int SCBSwitch = 2131951974;
        public static int ShadowText_black = 2131951975;
        public static int ShadowText_orange_white = 2131951976;
        public static int ShadowText_white = 2131951977;
        public static int Theme_Default = 2131952184;
        public static int Theme_FullScreen = 2131952191;
        public static int Theme_NoTitle = 2131952266;
        public static int Theme_bodychallenge = 2131952267;
        public static int TimepickerDialogTheme = 2131952379;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int network_security_config = 2132082690;
    }
}
