package com.norremex.app;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f050000;
        public static final int fade_out = 0x7f050001;
        public static final int slide_bottom_in = 0x7f050002;
        public static final int slide_bottom_out = 0x7f050003;
        public static final int slide_left_in = 0x7f050004;
        public static final int slide_left_out = 0x7f050005;
        public static final int slide_right_in = 0x7f050006;
        public static final int slide_right_out = 0x7f050007;
        public static final int slide_top_in = 0x7f050008;
        public static final int slide_top_out = 0x7f050009;
        public static final int zoom_in = 0x7f05000a;
        public static final int zoom_out = 0x7f05000b;
    }

    public static final class array {
        public static final int smssdk_country_group_a = 0x7f080000;
        public static final int smssdk_country_group_b = 0x7f080001;
        public static final int smssdk_country_group_c = 0x7f080002;
        public static final int smssdk_country_group_d = 0x7f080003;
        public static final int smssdk_country_group_e = 0x7f080004;
        public static final int smssdk_country_group_f = 0x7f080005;
        public static final int smssdk_country_group_g = 0x7f080006;
        public static final int smssdk_country_group_h = 0x7f080007;
        public static final int smssdk_country_group_i = 0x7f080008;
        public static final int smssdk_country_group_j = 0x7f080009;
        public static final int smssdk_country_group_k = 0x7f08000a;
        public static final int smssdk_country_group_l = 0x7f08000b;
        public static final int smssdk_country_group_m = 0x7f08000c;
        public static final int smssdk_country_group_n = 0x7f08000d;
        public static final int smssdk_country_group_o = 0x7f08000e;
        public static final int smssdk_country_group_p = 0x7f08000f;
        public static final int smssdk_country_group_q = 0x7f080010;
        public static final int smssdk_country_group_r = 0x7f080011;
        public static final int smssdk_country_group_s = 0x7f080012;
        public static final int smssdk_country_group_t = 0x7f080013;
        public static final int smssdk_country_group_u = 0x7f080014;
        public static final int smssdk_country_group_v = 0x7f080015;
        public static final int smssdk_country_group_w = 0x7f080016;
        public static final int smssdk_country_group_x = 0x7f080017;
        public static final int smssdk_country_group_y = 0x7f080018;
        public static final int smssdk_country_group_z = 0x7f080019;
    }

    public static final class attr {
        /**  数值最大值 
         */
        public static final int max=0x7f010005;
        /**  圆环的颜色 
         */
        public static final int roundColor=0x7f010000;
        /**  圆环进度的颜色 
         */
        public static final int roundProgressColor=0x7f010001;
        /**  圆环的宽度 
         */
        public static final int roundWidth=0x7f010002;
        /**  中间的进度百分比的字符串的颜色 
         */
        public static final int textColor=0x7f010003;
        /**  中间的进度百分比的字符串的字体 
         */
        public static final int textSize=0x7f010004;
        /**  自定义进度条样式 
         */
        public static final int style=0x7f010007;
        /**  中间的进度百分比,是否显示 
         */
        public static final int textIsDisplayable=0x7f010006;
    }

    public static final class color {
        public static final int accent_material_light=0x7f0c0000;
        /**  背景白色 
         */
        public static final int background_light=0x7f0c0001;
        public static final int black=0x7f0c0002;
        public static final int button_bg=0x7f0c0003;
        /**  按钮按下颜色 
         */
        public static final int button_bg_pressed=0x7f0c0004;
        public static final int half_black=0x7f0c0005;
        public static final int half_white=0x7f0c0006;
        public static final int legacy_light_primary_dark=0x7f0c0007;
        public static final int primary_dark_material_light=0x7f0c0008;
        public static final int qcloud_player_background=0x7f0c0009;
        public static final int qcloud_player_stream_name_normal=0x7f0c000a;
        public static final int qcloud_player_stream_name_playing=0x7f0c000b;
        public static final int smssdk_black=0x7f0c000c;
        public static final int smssdk_gray=0x7f0c000d;
        public static final int smssdk_gray_press=0x7f0c000e;
        public static final int smssdk_lv_item_divider=0x7f0c000f;
        public static final int smssdk_lv_item_selector=0x7f0c0010;
        public static final int smssdk_lv_title_color=0x7f0c0011;
        public static final int smssdk_lv_tv_color=0x7f0c0012;
        public static final int smssdk_transparent=0x7f0c0013;
        public static final int smssdk_white=0x7f0c0014;
        public static final int titlebar_bg=0x7f0c0015;
        public static final int transparent=0x7f0c0016;
        public static final int update_background_border=0x7f0c0017;
        /**  文本白色 
         */
        public static final int white=0x7f0c0018;
    }

    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }

    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int cancel_button=0x7f020001;
        public static final int car=0x7f020002;
        public static final int closeicon=0x7f020003;
        public static final int down=0x7f020004;
        public static final int norremex_splash=0x7f020005;
        public static final int file=0x7f020006;
        public static final int gift=0x7f020007;
        public static final int home=0x7f020008;
        public static final int ic_action_next_item=0x7f020009;
        public static final int ic_action_previous_item=0x7f02000a;
        public static final int ic_action_remove=0x7f02000b;
        public static final int ic_arrow_back_24dp1=0x7f02000c;
        public static final int ic_arrow_back_black_24dp=0x7f02000d;
        public static final int ic_download=0x7f02000e;
        public static final int ic_favorite=0x7f02000f;
        public static final int ic_keyboard_arrow_left_black_24dp=0x7f020010;
        public static final int ic_nav_back_white_24dp=0x7f020011;
        public static final int ic_neterror_120=0x7f020012;
        public static final int ic_perm_identity=0x7f020013;
        public static final int ic_share=0x7f020014;
        public static final int indicator_background=0x7f020015;
        public static final int kj=0x7f020016;
        public static final int loading_indicator=0x7f020017;
        public static final int music=0x7f020018;
        public static final int music1=0x7f020019;
        public static final int music_close=0x7f02001a;
        public static final int note=0x7f02001b;
        public static final int progressbar=0x7f02001c;
        public static final int pyq=0x7f02001d;
        public static final int qcloud_player_control_disabled_holo=0x7f02001e;
        public static final int qcloud_player_control_normal_holo=0x7f02001f;
        public static final int qcloud_player_control_pressed_holo=0x7f020020;
        public static final int qcloud_player_control_selector_holo_dark=0x7f020021;
        public static final int qcloud_player_icon_ab_back_holo_dark=0x7f020022;
        public static final int qcloud_player_icon_audio_vol=0x7f020023;
        public static final int qcloud_player_icon_audio_vol_mute=0x7f020024;
        public static final int qcloud_player_icon_brightness=0x7f020025;
        public static final int qcloud_player_icon_fullscreen_shrink=0x7f020026;
        public static final int qcloud_player_icon_fullscreen_stretch=0x7f020027;
        public static final int qcloud_player_icon_media_pause=0x7f020028;
        public static final int qcloud_player_icon_media_play=0x7f020029;
        public static final int qcloud_player_icon_moreoverflow=0x7f02002a;
        public static final int qcloud_player_media_fullscreen_shrink=0x7f02002b;
        public static final int qcloud_player_media_fullscreen_stretch=0x7f02002c;
        public static final int qcloud_player_media_pause=0x7f02002d;
        public static final int qcloud_player_media_play=0x7f02002e;
        public static final int qcloud_player_primary_holo=0x7f02002f;
        public static final int qcloud_player_progress_horizontal_holo_dark=0x7f020030;
        public static final int qcloud_player_secondary_holo=0x7f020031;
        public static final int qcloud_player_track_holo_dark=0x7f020032;
        public static final int qclouid_player_control_focused_holo=0x7f020033;
        public static final int qq=0x7f020034;
        public static final int re=0x7f020035;
        public static final int refresh=0x7f020036;
        public static final int refreshicon=0x7f020037;
        public static final int round_half_black_bg=0x7f020038;
        public static final int search=0x7f020039;
        public static final int setting=0x7f02003a;
        public static final int share=0x7f02003b;
        public static final int smssdk_back_arrow=0x7f02003c;
        public static final int smssdk_back_arrow2=0x7f02003d;
        public static final int smssdk_btn_disenable=0x7f02003e;
        public static final int smssdk_btn_enable=0x7f02003f;
        public static final int smssdk_cl_divider=0x7f020040;
        public static final int smssdk_clear_search=0x7f020041;
        public static final int smssdk_corners_bg=0x7f020042;
        public static final int smssdk_corners_bg_nor=0x7f020043;
        public static final int smssdk_corners_bg_pre=0x7f020044;
        public static final int smssdk_country_bg_selector=0x7f020045;
        public static final int smssdk_country_group_scroll_down=0x7f020046;
        public static final int smssdk_country_group_scroll_up=0x7f020047;
        public static final int smssdk_cp_default_avatar=0x7f020048;
        public static final int smssdk_default_avatar=0x7f020049;
        public static final int smssdk_dialog_back=0x7f02004a;
        public static final int smssdk_dialog_bg=0x7f02004b;
        public static final int smssdk_dialog_btn_back=0x7f02004c;
        public static final int smssdk_dialog_btn_nor=0x7f02005e;
        public static final int smssdk_dialog_btn_pre=0x7f02005f;
        public static final int smssdk_edittext_bg_selector=0x7f02004d;
        public static final int smssdk_input_bg_focus=0x7f02004e;
        public static final int smssdk_input_bg_normal=0x7f02004f;
        public static final int smssdk_input_bg_special_focus=0x7f020050;
        public static final int smssdk_input_bg_special_normal=0x7f020051;
        public static final int smssdk_search_icon=0x7f020052;
        public static final int smssdk_sharesdk_icon=0x7f020053;
        public static final int startlogo=0x7f020054;
        public static final int tag=0x7f020055;
        public static final int transparent_bun_bg=0x7f020056;
        public static final int trend=0x7f020057;
        public static final int update_background=0x7f020058;
        public static final int video=0x7f020059;
        public static final int wbcbtn=0x7f02005a;
        public static final int webpage=0x7f02005b;
        public static final int wx=0x7f02005c;
        public static final int yidonglianmeng=0x7f02005d;
    }

    public static final class id {
        public static final int FILL=0x7f0d0000;
        public static final int STROKE=0x7f0d0001;
        public static final int ad_layout=0x7f0d0002;
        public static final int ad_splash=0x7f0d0003;
        public static final int adrl=0x7f0d0004;
        public static final int app_logo=0x7f0d002e;
        public static final int app_logo_province=0x7f0d002f;
        public static final int app_name=0x7f0d0030;
        public static final int app_name_title=0x7f0d002d;
        public static final int app_need_size=0x7f0d0033;
        public static final int app_progress=0x7f0d0034;
        public static final int app_size=0x7f0d0032;
        public static final int app_version=0x7f0d0031;
        public static final int bottomIcon=0x7f0d0006;
        public static final int bottomRl=0x7f0d0063;
        public static final int bottom_layout=0x7f0d0005;
        public static final int button1=0x7f0d008d;
        public static final int button2=0x7f0d008e;
        public static final int button3=0x7f0d008f;
        public static final int button4=0x7f0d0090;
        public static final int cancel_button=0x7f0d0069;
        public static final int click_down=0x7f0d0040;
        public static final int click_down_img=0x7f0d0041;
        public static final int click_upload=0x7f0d0035;
        public static final int close=0x7f0d005c;
        public static final int content_frame=0x7f0d008a;
        public static final int down_click_linearLayout=0x7f0d003b;
        public static final int downlaod_progress_horizontal=0x7f0d007d;
        public static final int download_app_name=0x7f0d007b;
        public static final int download_app_version=0x7f0d007c;
        public static final int download_layout=0x7f0d0077;
        public static final int failed_content=0x7f0d005f;
        public static final int getui_big_bigtext_defaultView=0x7f0d002b;
        public static final int getui_big_bigview_defaultView=0x7f0d002a;
        public static final int getui_big_defaultView=0x7f0d0022;
        public static final int getui_big_default_Content=0x7f0d0021;
        public static final int getui_big_imageView_headsup=0x7f0d001f;
        public static final int getui_big_imageView_headsup2=0x7f0d001a;
        public static final int getui_big_notification=0x7f0d0026;
        public static final int getui_big_notification_content=0x7f0d0029;
        public static final int getui_big_notification_date=0x7f0d0024;
        public static final int getui_big_notification_icon=0x7f0d0023;
        public static final int getui_big_notification_icon2=0x7f0d0025;
        public static final int getui_big_notification_title=0x7f0d0027;
        public static final int getui_big_notification_title_center=0x7f0d0028;
        public static final int getui_big_text_headsup=0x7f0d0020;
        public static final int getui_bigview_banner=0x7f0d0017;
        public static final int getui_bigview_expanded=0x7f0d0016;
        public static final int getui_headsup_banner=0x7f0d0019;
        public static final int getui_icon_headsup=0x7f0d001b;
        public static final int getui_message_headsup=0x7f0d001e;
        public static final int getui_notification__style2_title=0x7f0d0010;
        public static final int getui_notification_bg=0x7f0d0008;
        public static final int getui_notification_date=0x7f0d000a;
        public static final int getui_notification_download_content=0x7f0d0014;
        public static final int getui_notification_download_progressbar=0x7f0d0015;
        public static final int getui_notification_headsup=0x7f0d0018;
        public static final int getui_notification_icon=0x7f0d0009;
        public static final int getui_notification_icon2=0x7f0d000b;
        public static final int getui_notification_style1=0x7f0d000c;
        public static final int getui_notification_style1_content=0x7f0d000e;
        public static final int getui_notification_style1_title=0x7f0d000d;
        public static final int getui_notification_style2=0x7f0d000f;
        public static final int getui_notification_style3=0x7f0d0011;
        public static final int getui_notification_style3_content=0x7f0d0012;
        public static final int getui_notification_style4=0x7f0d0013;
        public static final int getui_time_headsup=0x7f0d001d;
        public static final int getui_title_headsup=0x7f0d001c;
        public static final int imageView=0x7f0d0060;
        public static final int kj=0x7f0d0068;
        public static final int leftbtn=0x7f0d0085;
        public static final int linearlayout1=0x7f0d0064;
        public static final int m_background=0x7f0d002c;
        public static final int manage_app=0x7f0d003d;
        public static final int maybe=0x7f0d0042;
        public static final int maybe_list=0x7f0d0043;
        public static final int next_time=0x7f0d003f;
        public static final int notification_background=0x7f0d006a;
        public static final int notification_diffsize=0x7f0d0074;
        public static final int notification_fullsize=0x7f0d0073;
        public static final int notification_icon=0x7f0d006c;
        public static final int notification_layout=0x7f0d006b;
        public static final int notification_name=0x7f0d0070;
        public static final int notification_right=0x7f0d006d;
        public static final int notification_right_left=0x7f0d006e;
        public static final int notification_right_top_left=0x7f0d006f;
        public static final int notification_right_under_left=0x7f0d0072;
        public static final int notification_update_icon=0x7f0d0075;
        public static final int notification_update_text=0x7f0d0076;
        public static final int notification_version=0x7f0d0071;
        public static final int other_operation=0x7f0d003c;
        public static final int player=0x7f0d0089;
        public static final int playerLayout=0x7f0d0088;
        public static final int progressBar=0x7f0d005d;
        public static final int progressBar3=0x7f0d005e;
        public static final int pyq=0x7f0d0066;
        public static final int qq=0x7f0d0067;
        public static final int rec_install1=0x7f0d0046;
        public static final int rec_install2=0x7f0d004c;
        public static final int rec_install3=0x7f0d0052;
        public static final int rec_install4=0x7f0d0058;
        public static final int recommend1=0x7f0d0049;
        public static final int recommend2=0x7f0d004f;
        public static final int recommend3=0x7f0d0055;
        public static final int recommend4=0x7f0d005b;
        public static final int recommend_lin1=0x7f0d0044;
        public static final int recommend_lin2=0x7f0d004a;
        public static final int recommend_lin3=0x7f0d0050;
        public static final int recommend_lin4=0x7f0d0056;
        public static final int recommend_logo1=0x7f0d0045;
        public static final int recommend_logo2=0x7f0d004b;
        public static final int recommend_logo3=0x7f0d0051;
        public static final int recommend_logo4=0x7f0d0057;
        public static final int recommend_pro1=0x7f0d0047;
        public static final int recommend_pro2=0x7f0d004d;
        public static final int recommend_pro3=0x7f0d0053;
        public static final int recommend_pro4=0x7f0d0059;
        public static final int relativeLayout1=0x7f0d0062;
        public static final int rightbtn=0x7f0d0087;
        public static final int roundProgressBar=0x7f0d0007;
        public static final int setup_app_name=0x7f0d007f;
        public static final int setup_app_version=0x7f0d0080;
        public static final int setup_icon=0x7f0d0082;
        public static final int setup_layout=0x7f0d007e;
        public static final int setup_message=0x7f0d0081;
        public static final int setup_text=0x7f0d0083;
        public static final int status=0x7f0d0078;
        public static final int status1=0x7f0d0048;
        public static final int status2=0x7f0d004e;
        public static final int status3=0x7f0d0054;
        public static final int status4=0x7f0d005a;
        public static final int status_img=0x7f0d0079;
        public static final int status_txt=0x7f0d007a;
        public static final int time_out_count=0x7f0d0091;
        public static final int tip_textview=0x7f0d0061;
        public static final int title=0x7f0d0086;
        public static final int titlebar_root=0x7f0d0084;
        public static final int update=0x7f0d0037;
        public static final int update_msg=0x7f0d0038;
        public static final int update_msg1=0x7f0d0039;
        public static final int update_msg2=0x7f0d003a;
        public static final int upload_status=0x7f0d0036;
        public static final int webView1=0x7f0d008c;
        public static final int webViewContainer=0x7f0d008b;
        public static final int wifi_download=0x7f0d003e;
        public static final int wx=0x7f0d0065;
    }

    public static final class layout {
        public static final int activity_xgentry=0x7f040000;
        public static final int ad_splash=0x7f040001;
        public static final int cricle_progress=0x7f040002;
        public static final int getui_notification=0x7f040003;
        public static final int increment_popup_dialog=0x7f040004;
        public static final int loading_indicator=0x7f040005;
        public static final int loading_layout=0x7f040006;
        public static final int moreshare=0x7f040007;
        public static final int notification_inc=0x7f040008;
        public static final int title_bar=0x7f040009;
        public static final int video_player=0x7f04000a;
        public static final int webapp_layout=0x7f04000b;
        public static final int webrowser=0x7f04000c;
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }

    public static final class raw {
        public static final int keep=0x7f070000;
        public static final int libs=0x7f070001;
        /**  Short Message SDK数据库 
         */
        public static final int smssdk_pydb=0x7f070002;
    }

    public static final class string {
        public static final int about=0x7f09008c;
        public static final int action_settings=0x7f09008d;
        public static final int album=0x7f09008e;
        public static final int authorized=0x7f09008f;
        public static final int authorized_cancel=0x7f090090;
        public static final int authorized_failed=0x7f090091;
        public static final int authorized_success=0x7f090092;
        public static final int back=0x7f090093;
        public static final int cancel=0x7f090094;
        public static final int choose_share_media=0x7f090095;
        public static final int description=0x7f090096;
        public static final int download_fail=0x7f090097;
        public static final int download_sucess=0x7f090098;
        public static final int empty=0x7f090099;
        public static final int error=0x7f09009a;
        public static final int error_param=0x7f09009b;
        public static final int found_new_version=0x7f09009c;
        public static final int get=0x7f09009d;
        public static final int ic_donwload_des=0x7f09009e;
        public static final int ok=0x7f09009f;
        public static final int picsource=0x7f0900a0;
        public static final int play_video=0x7f0900a1;
        public static final int play_video_half=0x7f0900a2;
        public static final int press_exit=0x7f0900a3;
        public static final int qcloud_player_dialog_video_loading=0x7f0900a4;
        public static final int qcloud_player_network_connection_failed=0x7f0900a5;
        public static final int qcloud_player_video_load_time_out=0x7f0900a6;
        public static final int qq_space=0x7f0900a7;
        public static final int share=0x7f0900a8;
        public static final int share_cancel=0x7f0900a9;
        public static final int share_complete=0x7f0900aa;
        public static final int share_failed=0x7f0900ab;
        public static final int sharecontent_not_null=0x7f0900ac;
        public static final int sina_weibo=0x7f0900ad;
        public static final int smssdk_add_contact=0x7f090000;
        public static final int smssdk_back=0x7f090001;
        public static final int smssdk_cancel=0x7f090002;
        public static final int smssdk_choice_invite_phones=0x7f090003;
        public static final int smssdk_choose_country=0x7f090004;
        public static final int smssdk_close_identify_page_dialog=0x7f090005;
        public static final int smssdk_contacts_detail=0x7f090006;
        public static final int smssdk_contacts_in_app=0x7f090007;
        public static final int smssdk_contacts_out_app=0x7f090008;
        public static final int smssdk_contacts_phones=0x7f090009;
        public static final int smssdk_country=0x7f09000a;
        public static final int smssdk_country_not_support_currently=0x7f09000b;
        public static final int smssdk_error_desc_400=0x7f09000c;
        public static final int smssdk_error_desc_401=0x7f09000d;
        public static final int smssdk_error_desc_402=0x7f09000e;
        public static final int smssdk_error_desc_403=0x7f09000f;
        public static final int smssdk_error_desc_404=0x7f090010;
        public static final int smssdk_error_desc_405=0x7f090011;
        public static final int smssdk_error_desc_406=0x7f090012;
        public static final int smssdk_error_desc_407=0x7f090013;
        public static final int smssdk_error_desc_408=0x7f090014;
        public static final int smssdk_error_desc_418=0x7f090015;
        public static final int smssdk_error_desc_419=0x7f090016;
        public static final int smssdk_error_desc_450=0x7f090017;
        public static final int smssdk_error_desc_451=0x7f090018;
        public static final int smssdk_error_desc_452=0x7f090019;
        public static final int smssdk_error_desc_453=0x7f09001a;
        public static final int smssdk_error_desc_454=0x7f09001b;
        public static final int smssdk_error_desc_455=0x7f09001c;
        public static final int smssdk_error_desc_456=0x7f09001d;
        public static final int smssdk_error_desc_457=0x7f09001e;
        public static final int smssdk_error_desc_458=0x7f09001f;
        public static final int smssdk_error_desc_459=0x7f090020;
        public static final int smssdk_error_desc_460=0x7f090021;
        public static final int smssdk_error_desc_461=0x7f090022;
        public static final int smssdk_error_desc_462=0x7f090023;
        public static final int smssdk_error_desc_463=0x7f090024;
        public static final int smssdk_error_desc_464=0x7f090025;
        public static final int smssdk_error_desc_465=0x7f090026;
        public static final int smssdk_error_desc_466=0x7f090027;
        public static final int smssdk_error_desc_467=0x7f090028;
        public static final int smssdk_error_desc_468=0x7f090029;
        public static final int smssdk_error_desc_469=0x7f09002a;
        public static final int smssdk_error_desc_470=0x7f09002b;
        public static final int smssdk_error_desc_471=0x7f09002c;
        public static final int smssdk_error_desc_472=0x7f09002d;
        public static final int smssdk_error_desc_473=0x7f09002e;
        public static final int smssdk_error_desc_474=0x7f09002f;
        public static final int smssdk_error_desc_475=0x7f090030;
        public static final int smssdk_error_desc_476=0x7f090031;
        public static final int smssdk_error_desc_477=0x7f090032;
        public static final int smssdk_error_desc_478=0x7f090033;
        public static final int smssdk_error_desc_500=0x7f090034;
        public static final int smssdk_error_desc_600=0x7f090035;
        public static final int smssdk_error_desc_601=0x7f090036;
        public static final int smssdk_error_desc_602=0x7f090037;
        public static final int smssdk_error_desc_603=0x7f090038;
        public static final int smssdk_error_desc_604=0x7f090039;
        public static final int smssdk_error_desc_server_busy=0x7f09003a;
        public static final int smssdk_error_detail_400=0x7f09003b;
        public static final int smssdk_error_detail_401=0x7f09003c;
        public static final int smssdk_error_detail_402=0x7f09003d;
        public static final int smssdk_error_detail_403=0x7f09003e;
        public static final int smssdk_error_detail_404=0x7f09003f;
        public static final int smssdk_error_detail_405=0x7f090040;
        public static final int smssdk_error_detail_406=0x7f090041;
        public static final int smssdk_error_detail_407=0x7f090042;
        public static final int smssdk_error_detail_408=0x7f090043;
        public static final int smssdk_error_detail_418=0x7f090044;
        public static final int smssdk_error_detail_419=0x7f090045;
        public static final int smssdk_error_detail_450=0x7f090046;
        public static final int smssdk_error_detail_451=0x7f090047;
        public static final int smssdk_error_detail_452=0x7f090048;
        public static final int smssdk_error_detail_453=0x7f090049;
        public static final int smssdk_error_detail_454=0x7f09004a;
        public static final int smssdk_error_detail_455=0x7f09004b;
        public static final int smssdk_error_detail_456=0x7f09004c;
        public static final int smssdk_error_detail_457=0x7f09004d;
        public static final int smssdk_error_detail_458=0x7f09004e;
        public static final int smssdk_error_detail_459=0x7f09004f;
        public static final int smssdk_error_detail_460=0x7f090050;
        public static final int smssdk_error_detail_461=0x7f090051;
        public static final int smssdk_error_detail_462=0x7f090052;
        public static final int smssdk_error_detail_463=0x7f090053;
        public static final int smssdk_error_detail_464=0x7f090054;
        public static final int smssdk_error_detail_465=0x7f090055;
        public static final int smssdk_error_detail_466=0x7f090056;
        public static final int smssdk_error_detail_467=0x7f090057;
        public static final int smssdk_error_detail_468=0x7f090058;
        public static final int smssdk_error_detail_469=0x7f090059;
        public static final int smssdk_error_detail_470=0x7f09005a;
        public static final int smssdk_error_detail_471=0x7f09005b;
        public static final int smssdk_error_detail_472=0x7f09005c;
        public static final int smssdk_error_detail_473=0x7f09005d;
        public static final int smssdk_error_detail_474=0x7f09005e;
        public static final int smssdk_error_detail_475=0x7f09005f;
        public static final int smssdk_error_detail_476=0x7f090060;
        public static final int smssdk_error_detail_477=0x7f090061;
        public static final int smssdk_error_detail_478=0x7f090062;
        public static final int smssdk_error_detail_500=0x7f090063;
        public static final int smssdk_error_detail_600=0x7f090064;
        public static final int smssdk_error_detail_601=0x7f090065;
        public static final int smssdk_error_detail_602=0x7f090066;
        public static final int smssdk_error_detail_603=0x7f090067;
        public static final int smssdk_error_detail_604=0x7f090068;
        public static final int smssdk_get_phone_verifycode_today_frequentlly=0x7f090069;
        public static final int smssdk_get_verifycode_frequentlly=0x7f09006a;
        public static final int smssdk_identify_code=0x7f09006b;
        public static final int smssdk_invite=0x7f09006c;
        public static final int smssdk_invite_content=0x7f09006d;
        public static final int smssdk_make_sure_country_mobile=0x7f09006e;
        public static final int smssdk_make_sure_mobile_detail=0x7f09006f;
        public static final int smssdk_make_sure_mobile_num=0x7f090070;
        public static final int smssdk_make_sure_send_sounds=0x7f090071;
        public static final int smssdk_network_error=0x7f090072;
        public static final int smssdk_next=0x7f090073;
        public static final int smssdk_not_invite=0x7f090074;
        public static final int smssdk_ok=0x7f090075;
        public static final int smssdk_receive_msg=0x7f090076;
        public static final int smssdk_regist=0x7f090077;
        public static final int smssdk_resend_identify_code=0x7f090078;
        public static final int smssdk_search=0x7f090079;
        public static final int smssdk_search_contact=0x7f09007a;
        public static final int smssdk_send_invitation=0x7f09007b;
        public static final int smssdk_send_mobile_detail=0x7f09007c;
        public static final int smssdk_send_sounds=0x7f09007d;
        public static final int smssdk_send_sounds_identify_code=0x7f09007e;
        public static final int smssdk_send_sounds_success=0x7f09007f;
        public static final int smssdk_smart_verify_already=0x7f090080;
        public static final int smssdk_smart_verify_tips=0x7f090081;
        public static final int smssdk_submit=0x7f090082;
        public static final int smssdk_unreceive_identify_code=0x7f090083;
        public static final int smssdk_user_info_submited=0x7f090084;
        public static final int smssdk_virificaition_code_sent=0x7f090085;
        public static final int smssdk_virificaition_code_wrong=0x7f090086;
        public static final int smssdk_wait=0x7f090087;
        public static final int smssdk_write_identify_code=0x7f090088;
        public static final int smssdk_write_mobile_phone=0x7f090089;
        public static final int smssdk_write_right_mobile_phone=0x7f09008a;
        public static final int smssdk_your_ccount_is_verified=0x7f09008b;
        public static final int suggest=0x7f0900ae;
        public static final int takepicture=0x7f0900af;
        public static final int tencent_weibo=0x7f0900b0;
        public static final int third_party_platform=0x7f0900b1;
        public static final int unauthorized=0x7f0900b2;
        public static final int update=0x7f0900b3;
        public static final int version=0x7f0900b4;
    }

    public static final class style {
        /**  Base application theme. 
         */
        public static final int AppTheme=0x7f0b0000;
        /**  自定义dialog 
         */
        public static final int CommonDialog=0x7f0b0001;
        public static final int HalfTransparentActivity=0x7f0b0002;
        /**  带自定义textbar的seekbar 
         */
        public static final int SeekBarAppTheme=0x7f0b0003;
        public static final int TransparentActivity=0x7f0b0004;
        public static final int ViewerTheme=0x7f0b0005;
        public static final int dialogAnimation=0x7f0b0006;
        public static final int wbcbtn=0x7f0b0007;
    }

    public static final class xml {
        public static final int config=0x7f060000;
    }

    public static final class styleable {
        /** Attrs for Rounded progressbar
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td>{@link #RoundProgressBar_max com.norremex.app:max}</td><td> 数值最大值 </td></tr>
           <tr><td>{@link #RoundProgressBar_roundColor com.norremex.app:roundColor}</td><td> 圆环的颜色 </td></tr>
           <tr><td>{@link #RoundProgressBar_roundProgressColor com.norremex.app:roundProgressColor}</td><td> 圆环进度的颜色 </td></tr>
           <tr><td>{@link #RoundProgressBar_roundWidth com.norremex.app:roundWidth}</td><td> 圆环的宽度 </td></tr>
           <tr><td>{@link #RoundProgressBar_style com.norremex.app:style}</td><td> 自定义进度条样式 </td></tr>
           <tr><td>{@link #RoundProgressBar_textColor com.norremex.app:textColor}</td><td> 中间的进度百分比的字符串的颜色 </td></tr>
           <tr><td>{@link #RoundProgressBar_textIsDisplayable com.norremex.app:textIsDisplayable}</td><td> 中间的进度百分比,是否显示 </td></tr>
           <tr><td>{@link #RoundProgressBar_textSize com.norremex.app:textSize}</td><td> 中间的进度百分比的字符串的字体 </td></tr>
           </table>
           @see #RoundProgressBar_max
           @see #RoundProgressBar_roundColor
           @see #RoundProgressBar_roundProgressColor
           @see #RoundProgressBar_roundWidth
           @see #RoundProgressBar_style
           @see #RoundProgressBar_textColor
           @see #RoundProgressBar_textIsDisplayable
           @see #RoundProgressBar_textSize
         */
        public static final int[] RoundProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#max}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_max = 5;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#roundColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#style}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_style = 7;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#textColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#textIsDisplayable}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
          <p>This symbol is the offset where the {@link com.norremex.app.R.attr#textSize}
          attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textSize = 4;
    };
}
