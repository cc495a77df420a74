package com.obsatia.sharebase;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int midbase_in_anim = 0x7f010019;

    public static int midbase_loading_anim = 0x7f01001a;

    public static int midbase_out_anim = 0x7f01001b;

    public static int midsharebase_dialog_enter_anim = 0x7f01001c;

    public static int midsharebase_dialog_exit_anim = 0x7f01001d;
  }

  public static final class color {
    private color() {}

    public static int midbase_blue_deep = 0x7f050062;

    public static int midbase_blue_light = 0x7f050063;

    public static int midbase_blue_line = 0x7f050064;

    public static int midbase_color_1eb9ee = 0x7f050065;

    public static int midbase_color_28bab7b7 = 0x7f050066;

    public static int midbase_color_323749 = 0x7f050067;

    public static int midbase_color_333333 = 0x7f050068;

    public static int midbase_color_3f454f = 0x7f050069;

    public static int midbase_color_434343 = 0x7f05006a;

    public static int midbase_color_4937a3 = 0x7f05006b;

    public static int midbase_color_636161 = 0x7f05006c;

    public static int midbase_color_677180 = 0x7f05006d;

    public static int midbase_color_7056fc = 0x7f05006e;

    public static int midbase_color_737373 = 0x7f05006f;

    public static int midbase_color_ad0f14 = 0x7f050070;

    public static int midbase_color_black = 0x7f050071;

    public static int midbase_color_c9c9c9 = 0x7f050072;

    public static int midbase_color_d7d7d7 = 0x7f050073;

    public static int midbase_color_dark_transparent = 0x7f050074;

    public static int midbase_color_dd2025 = 0x7f050075;

    public static int midbase_color_eaeaeaea = 0x7f050076;

    public static int midbase_color_ebebeb = 0x7f050077;

    public static int midbase_color_f2eaeaea = 0x7f050078;

    public static int midbase_color_f5f5f5 = 0x7f050079;

    public static int midbase_color_f8b551 = 0x7f05007a;

    public static int midbase_color_ff605f = 0x7f05007b;

    public static int midbase_color_ff6060 = 0x7f05007c;

    public static int midbase_color_notice_transparent = 0x7f05007d;

    public static int midbase_color_reg = 0x7f05007e;

    public static int midbase_color_tipdialog_btn = 0x7f05007f;

    public static int midbase_color_tipdialog_btn_down = 0x7f050080;

    public static int midbase_color_tipdialog_btn_grey = 0x7f050081;

    public static int midbase_color_tipdialog_btn_grey_down = 0x7f050082;

    public static int midbase_color_transparent = 0x7f050083;

    public static int midbase_color_white = 0x7f050084;

    public static int midbasepermission_color_eaeaeaea = 0x7f050085;
  }

  public static final class dimen {
    private dimen() {}

    public static int midbase_autologin_minheight = 0x7f060079;

    public static int midbase_autologin_minwidth = 0x7f06007a;

    public static int midbase_autologin_textsize15 = 0x7f06007b;

    public static int midbase_autologin_textsize24 = 0x7f06007c;

    public static int midbase_floatview_iconsize_h = 0x7f06007d;

    public static int midbase_floatview_iconsize_w = 0x7f06007e;

    public static int midbase_login_button_height = 0x7f06007f;

    public static int midbase_login_button_text_size = 0x7f060080;

    public static int midbase_login_findpwd_icon_size = 0x7f060081;

    public static int midbase_login_findpwd_text_size = 0x7f060082;

    public static int midbase_login_height = 0x7f060083;

    public static int midbase_login_input_edit_size = 0x7f060084;

    public static int midbase_login_input_height = 0x7f060085;

    public static int midbase_login_input_icon_marginRight = 0x7f060086;

    public static int midbase_login_input_icon_marginleft = 0x7f060087;

    public static int midbase_login_interval_marginTop = 0x7f060088;

    public static int midbase_login_marginleft = 0x7f060089;

    public static int midbase_login_ui_pulllist_can_bt_height = 0x7f06008a;

    public static int midbase_login_ui_pulllist_height = 0x7f06008b;

    public static int midbase_login_ui_pulllist_icon_size = 0x7f06008c;

    public static int midbase_login_ui_pulllist_textsize18 = 0x7f06008d;

    public static int midbase_login_ui_pulllist_textsize20 = 0x7f06008e;

    public static int midbase_login_ui_pulllist_width = 0x7f06008f;

    public static int midbase_login_width = 0x7f060090;

    public static int midbase_ui_tip_textSize_12 = 0x7f060091;

    public static int midbase_ui_tip_textSize_14 = 0x7f060092;

    public static int midbase_ui_tip_textSize_15 = 0x7f060093;

    public static int midbase_ui_tip_textSize_16 = 0x7f060094;

    public static int midbase_ui_tip_textSize_18 = 0x7f060095;

    public static int midbase_ui_tip_textSize_18sp = 0x7f060096;

    public static int midbase_ui_tip_textSize_19sp = 0x7f060097;

    public static int midbase_ui_tip_textSize_20 = 0x7f060098;

    public static int midbase_ui_tip_textSize_22 = 0x7f060099;

    public static int midbase_webview_tab_update_icon_marginLeft = 0x7f06009a;
  }

  public static final class drawable {
    private drawable() {}

    public static int midbase_account_ui_loginwelcome_bg = 0x7f07008b;

    public static int midbase_button_1eb9ee_background = 0x7f07008c;

    public static int midbase_button_3f454f_background = 0x7f07008d;

    public static int midbase_button_4937a3_background = 0x7f07008e;

    public static int midbase_button_677180_background = 0x7f07008f;

    public static int midbase_button_7056fc_background = 0x7f070090;

    public static int midbase_button_ad0f14_background = 0x7f070091;

    public static int midbase_button_basetipbtn_grey_bg = 0x7f070092;

    public static int midbase_button_basetipbtn_grey_bg_down = 0x7f070093;

    public static int midbase_button_basetipbtn_grey_bg_up = 0x7f070094;

    public static int midbase_button_dd2025_background = 0x7f070095;

    public static int midbase_button_dialog_ok_bg = 0x7f070096;

    public static int midbase_button_ff6060_background = 0x7f070097;

    public static int midbase_button_grey_bg = 0x7f070098;

    public static int midbase_floatview_default_account = 0x7f07009c;

    public static int midbase_floatview_default_agreement = 0x7f07009d;

    public static int midbase_floatview_default_customer = 0x7f07009e;

    public static int midbase_floatview_default_forum = 0x7f07009f;

    public static int midbase_floatview_default_logout = 0x7f0700a0;

    public static int midbase_floatview_default_notice = 0x7f0700a1;

    public static int midbase_floatview_default_scan = 0x7f0700a2;

    public static int midbase_floatview_default_switch = 0x7f0700a3;

    public static int midbase_loading = 0x7f0700a9;

    public static int midbase_loading_dialog_bg = 0x7f0700aa;

    public static int midbase_loading_white = 0x7f0700ab;

    public static int midbase_localagreent_background = 0x7f0700ac;

    public static int midbase_localagreent_btn_background = 0x7f0700ad;

    public static int midbase_localagreent_content_background = 0x7f0700ae;

    public static int midbase_nativenotice_bg = 0x7f0700af;

    public static int midbase_nativenotice_close = 0x7f0700b0;

    public static int midbase_swittchbutton_d7d7d7_background = 0x7f0700b2;

    public static int midbase_ui_basetip_background = 0x7f0700b3;

    public static int midbase_ui_closebtn = 0x7f0700b4;

    public static int midbase_ui_forum_closebtn = 0x7f0700b5;

    public static int midbase_ui_notice_background = 0x7f0700b6;

    public static int midbase_ui_redtipbox_bottom_background = 0x7f0700b7;

    public static int midbase_ui_redtipbox_content_background = 0x7f0700b8;

    public static int midbase_ui_redtipbox_top_background = 0x7f0700b9;

    public static int midbase_ui_tipbox_background = 0x7f0700ba;

    public static int midbase_ui_webview_tab_close_bg = 0x7f0700bb;

    public static int midbase_ui_webview_tab_update_bg = 0x7f0700bc;

    public static int midbase_updata_tipbox_background = 0x7f0700bd;

    public static int midbase_update_bg = 0x7f0700be;

    public static int midbase_update_line = 0x7f0700bf;

    public static int midbase_update_loading_bg = 0x7f0700c0;

    public static int midbase_update_loading_line = 0x7f0700c1;

    public static int midbase_webviewtab_back = 0x7f0700c2;

    public static int midbase_webviewtab_back_bg = 0x7f0700c3;

    public static int midbase_webviewtab_back_down = 0x7f0700c4;

    public static int midbase_webviewtab_back_up = 0x7f0700c5;

    public static int midbase_webviewtab_bottom_bg = 0x7f0700c6;

    public static int midbase_webviewtab_forward = 0x7f0700c7;

    public static int midbase_webviewtab_forward_bg = 0x7f0700c8;

    public static int midbase_webviewtab_forward_down = 0x7f0700c9;

    public static int midbase_webviewtab_forward_up = 0x7f0700ca;

    public static int midbasepermission_ui_tipbox_background = 0x7f0700cb;

    public static int midsharebase_dialog_float_box = 0x7f0700cc;
  }

  public static final class id {
    private id() {}

    public static int account_ui_autoloading_swittch = 0x7f080027;

    public static int item_button = 0x7f080085;

    public static int localagreement_btn = 0x7f08008e;

    public static int localagreement_cancel_btn = 0x7f08008f;

    public static int localagreement_checkbox = 0x7f080090;

    public static int localagreement_msg = 0x7f080091;

    public static int mid_gridview = 0x7f080094;

    public static int mid_imageButton = 0x7f080095;

    public static int mid_textView = 0x7f080096;

    public static int midbase_account_autoloading_username = 0x7f080097;

    public static int midbase_agreement_linearlayout = 0x7f080098;

    public static int midbase_baseview_baselayout = 0x7f080099;

    public static int midbase_loading = 0x7f08009a;

    public static int midbase_loadingimg = 0x7f08009b;

    public static int midbase_loadingmsg = 0x7f08009c;

    public static int midbase_mAccountView = 0x7f08009d;

    public static int midbase_mAgreement = 0x7f08009e;

    public static int midbase_mCustomerview = 0x7f08009f;

    public static int midbase_mForumView = 0x7f0800a0;

    public static int midbase_mLogoutView = 0x7f0800a1;

    public static int midbase_mNoticeView = 0x7f0800a2;

    public static int midbase_mScan = 0x7f0800a3;

    public static int midbase_mSwitchView = 0x7f0800a4;

    public static int midbase_nativenotice_bg_layout = 0x7f0800a5;

    public static int midbase_nativenotice_layout = 0x7f0800a6;

    public static int midbase_nativenotice_webview = 0x7f0800a7;

    public static int midbase_redtipbox_ui_tip = 0x7f0800a8;

    public static int midbase_tab_back_icon = 0x7f0800a9;

    public static int midbase_tab_close_icon = 0x7f0800aa;

    public static int midbase_tab_forward_icon = 0x7f0800ab;

    public static int midbase_tab_update_icon = 0x7f0800ac;

    public static int midbase_tip_cancel_btn = 0x7f0800ad;

    public static int midbase_tip_close_btn = 0x7f0800ae;

    public static int midbase_tip_confirm_btn = 0x7f0800af;

    public static int midbase_tip_linearlayout = 0x7f0800b0;

    public static int midbase_tip_msg = 0x7f0800b1;

    public static int midbase_ui_account_loading = 0x7f0800b2;

    public static int midbase_ui_loginwelcom_icon = 0x7f0800b3;

    public static int midbase_ui_loginwelcom_tip = 0x7f0800b4;

    public static int midbase_ui_loginwelcom_username = 0x7f0800b5;

    public static int midbase_ui_redtipbox_confirm_btn = 0x7f0800b6;

    public static int midbase_ui_redtipbox_content = 0x7f0800b7;

    public static int midbase_ui_webview = 0x7f0800b8;

    public static int midbase_ui_webview_closebtn = 0x7f0800b9;

    public static int midbase_ui_webview_closelayout = 0x7f0800ba;

    public static int midbase_ui_webview_tablayout = 0x7f0800bc;

    public static int midbase_upadate_tv1 = 0x7f0800bd;

    public static int midbase_upadate_tv2 = 0x7f0800be;

    public static int midbase_update_progress = 0x7f0800bf;

    public static int midbase_video_view = 0x7f0800c0;

    public static int midbasepermission_account_ui_title = 0x7f0800c1;

    public static int midbasepermission_tip_confirm_btn = 0x7f0800c2;

    public static int midbasepermission_tip_msg = 0x7f0800c3;

    public static int ping_button = 0x7f0800d2;

    public static int result = 0x7f0800d7;

    public static int traceroute_button = 0x7f080112;

    public static int urlInputText = 0x7f080118;
  }

  public static final class layout {
    private layout() {}

    public static int midbase_account_ui_autoloading = 0x7f0a0024;

    public static int midbase_account_ui_loginwelcome_bg = 0x7f0a0025;

    public static int midbase_activity_netcheck = 0x7f0a0026;

    public static int midbase_floatview_show = 0x7f0a0027;

    public static int midbase_loading = 0x7f0a0028;

    public static int midbase_localagreement_layout = 0x7f0a0029;

    public static int midbase_logo_activity = 0x7f0a002b;

    public static int midbase_logo_video = 0x7f0a002c;

    public static int midbase_nativenotice_layout = 0x7f0a002d;

    public static int midbase_redtitle_tipview_layout = 0x7f0a002e;

    public static int midbase_tip = 0x7f0a002f;

    public static int midbase_tip_exit = 0x7f0a0030;

    public static int midbase_top_tip_layout = 0x7f0a0031;

    public static int midbase_ui_baseview_webview = 0x7f0a0032;

    public static int midbase_ui_forum_webview = 0x7f0a0033;

    public static int midbase_update_loading = 0x7f0a0034;

    public static int midbasepermission_activity_layout = 0x7f0a0035;

    public static int midbasepermission_dialogtip_layout = 0x7f0a0036;

    public static int midsharebase_dialog = 0x7f0a0037;

    public static int midsharebase_dialog_item = 0x7f0a0038;
  }

  public static final class string {
    private string() {}

    public static int mid_pingtraceroute_host = 0x7f0d005d;

    public static int mid_pingtraceroute_scheme = 0x7f0d005e;

    public static int midbase_LoginFail_Login_Cancel = 0x7f0d005f;

    public static int midbase_LoginFail_Login_Error = 0x7f0d0060;

    public static int midbase_agreement_agree_btn = 0x7f0d0061;

    public static int midbase_agreement_agree_checkbox = 0x7f0d0062;

    public static int midbase_agreement_agree_tip = 0x7f0d0063;

    public static int midbase_agreement_agree_title = 0x7f0d0064;

    public static int midbase_agreement_cancel_btn = 0x7f0d0066;

    public static int midbase_agreement_refuse_btn = 0x7f0d0067;

    public static int midbase_agreement_refuse_btn_tip = 0x7f0d0068;

    public static int midbase_agreement_refuse_exit_btn = 0x7f0d0069;

    public static int midbase_basetipview_title_tips = 0x7f0d006a;

    public static int midbase_basewebview_loadurl_error_msg = 0x7f0d006b;

    public static int midbase_basewebview_tab_text_close = 0x7f0d006c;

    public static int midbase_basewebview_tab_text_update = 0x7f0d006d;

    public static int midbase_dialog_Exit_cancel = 0x7f0d006e;

    public static int midbase_dialog_Exit_confirm = 0x7f0d006f;

    public static int midbase_dialog_cancel = 0x7f0d0070;

    public static int midbase_dialog_confirm = 0x7f0d0071;

    public static int midbase_dialog_confirmpwd_string = 0x7f0d0072;

    public static int midbase_dialog_continue_tencent = 0x7f0d0073;

    public static int midbase_dialog_loading_tip_otherUser_AppleSign = 0x7f0d0074;

    public static int midbase_dialog_loading_tip_otherUser_FB = 0x7f0d0075;

    public static int midbase_dialog_loading_tip_otherUser_GOOGLE = 0x7f0d0076;

    public static int midbase_dialog_loading_tip_otherUser_Twitter = 0x7f0d0077;

    public static int midbase_dialog_loading_tip_tourist = 0x7f0d0078;

    public static int midbase_dialog_login_login_fail = 0x7f0d0079;

    public static int midbase_dialog_open = 0x7f0d007a;

    public static int midbase_dialog_update_title = 0x7f0d007b;

    public static int midbase_exit_msg = 0x7f0d007c;

    public static int midbase_exit_title = 0x7f0d007d;

    public static int midbase_float_colse = 0x7f0d007e;

    public static int midbase_float_la_cancel = 0x7f0d007f;

    public static int midbase_float_la_confirm = 0x7f0d0080;

    public static int midbase_float_la_tiptext = 0x7f0d0081;

    public static int midbase_float_la_titile = 0x7f0d0082;

    public static int midbase_float_msg = 0x7f0d0083;

    public static int midbase_float_ops = 0x7f0d0084;

    public static int midbase_float_tip = 0x7f0d0085;

    public static int midbase_float_user = 0x7f0d0086;

    public static int midbase_floatview_cfgerror = 0x7f0d0087;

    public static int midbase_game_errortip_order_tip = 0x7f0d0088;

    public static int midbase_game_errortip_qrcode_order_deviceType = 0x7f0d0089;

    public static int midbase_game_errortip_qrcode_order_error = 0x7f0d008a;

    public static int midbase_game_errortip_qrcode_order_nologin = 0x7f0d008b;

    public static int midbase_game_errortip_qrcode_order_paysuccess = 0x7f0d008c;

    public static int midbase_game_errortip_qrcode_order_serviceId = 0x7f0d008d;

    public static int midbase_game_errortip_qrcode_order_success = 0x7f0d008e;

    public static int midbase_game_errortip_qrcode_order_userId = 0x7f0d008f;

    public static int midbase_http_error_nodata = 0x7f0d0090;

    public static int midbase_libao_code_null = 0x7f0d0091;

    public static int midbase_local_olanguage = 0x7f0d0092;

    public static int midbase_localagreement_agree_tip = 0x7f0d0093;

    public static int midbase_logingading_tip = 0x7f0d0095;

    public static int midbase_loginsuccess_loginwelcom_tip = 0x7f0d0096;

    public static int midbase_loginsuccess_tip = 0x7f0d0097;

    public static int midbase_net_login_loading = 0x7f0d0099;

    public static int midbase_net_logincheck_fail = 0x7f0d009a;

    public static int midbase_net_logincheck_loading = 0x7f0d009b;

    public static int midbase_net_usercenterurl_error = 0x7f0d009c;

    public static int midbase_not_install_qq = 0x7f0d009d;

    public static int midbase_not_install_weixin = 0x7f0d009e;

    public static int midbase_order_success = 0x7f0d009f;

    public static int midbase_pay_cancel = 0x7f0d00a0;

    public static int midbase_pay_fail = 0x7f0d00a1;

    public static int midbase_pay_fail_token_360 = 0x7f0d00a2;

    public static int midbase_pay_success = 0x7f0d00a3;

    public static int midbase_pay_success_prompt_tencent = 0x7f0d00a4;

    public static int midbase_pay_success_tencent = 0x7f0d00a5;

    public static int midbase_pay_webchath5_paydatanull = 0x7f0d00a6;

    public static int midbase_pay_webchath5_qqdisable = 0x7f0d00a7;

    public static int midbase_pay_webchath5_query = 0x7f0d00a8;

    public static int midbase_pay_webchath5_query_retry = 0x7f0d00a9;

    public static int midbase_pay_webchath5_querying = 0x7f0d00aa;

    public static int midbase_pay_webchath5_wechatdisable = 0x7f0d00ab;

    public static int midbase_service_permission_msg = 0x7f0d00ac;

    public static int midbase_service_question_NOPermission_tip = 0x7f0d00ad;

    public static int midbase_share_FB = 0x7f0d00ae;

    public static int midbase_share_PY = 0x7f0d00af;

    public static int midbase_share_QQ = 0x7f0d00b0;

    public static int midbase_share_QZONE = 0x7f0d00b1;

    public static int midbase_share_SystemShare = 0x7f0d00b2;

    public static int midbase_share_Twitter = 0x7f0d00b3;

    public static int midbase_share_WB = 0x7f0d00b4;

    public static int midbase_share_WX = 0x7f0d00b5;

    public static int midbase_tip_account_notchinese_error = 0x7f0d00b6;

    public static int midbase_tip_account_swittch_name_tip = 0x7f0d00b7;

    public static int midbase_tip_accounturlerror = 0x7f0d00b8;

    public static int midbase_tip_backgame = 0x7f0d00b9;

    public static int midbase_tip_callbackerror = 0x7f0d00ba;

    public static int midbase_tip_cfgerror = 0x7f0d00bb;

    public static int midbase_tip_gameinfologin_noset = 0x7f0d00bc;

    public static int midbase_tip_getcharginfoerror = 0x7f0d00bd;

    public static int midbase_tip_gw_chargfail = 0x7f0d00be;

    public static int midbase_tip_gw_chargsuccess = 0x7f0d00bf;

    public static int midbase_tip_gw_chargtype_disable = 0x7f0d00c0;

    public static int midbase_tip_gw_payurlerror = 0x7f0d00c1;

    public static int midbase_tip_lenovo_chargefail = 0x7f0d00c2;

    public static int midbase_tip_loading = 0x7f0d00c3;

    public static int midbase_tip_opennetwork = 0x7f0d00c4;

    public static int midbase_tip_paramserror = 0x7f0d00c5;

    public static int midbase_tip_pay_prepareing = 0x7f0d00c6;

    public static int midbase_tip_paying = 0x7f0d00c7;

    public static int midbase_tip_payurlerror = 0x7f0d00c8;

    public static int midbase_tip_pbiderror = 0x7f0d00c9;

    public static int midbase_tip_prasecharginfoerror = 0x7f0d00ca;

    public static int midbase_tip_regist_account_error = 0x7f0d00cb;

    public static int midbase_tip_regist_pwd_error = 0x7f0d00cc;

    public static int midbase_tip_setgameinfoerror = 0x7f0d00cd;

    public static int midbase_tip_setlog_true = 0x7f0d00ce;

    public static int midbase_tip_title = 0x7f0d00cf;

    public static int midbase_tip_useriderror = 0x7f0d00d0;

    public static int midbase_unbalance_tencent = 0x7f0d00d1;

    public static int midbase_update_exit = 0x7f0d00d2;

    public static int midbase_update_later = 0x7f0d00d3;

    public static int midbase_update_now = 0x7f0d00d4;

    public static int midbase_update_text = 0x7f0d00d5;

    public static int midbase_update_text_en = 0x7f0d00d6;

    public static int midbase_update_tip_newworktype = 0x7f0d00d7;

    public static int midbase_update_version_size = 0x7f0d00d8;

    public static int midbase_utils_permissions_def_cancel = 0x7f0d00d9;

    public static int midbase_utils_permissions_def_content = 0x7f0d00da;

    public static int midbase_utils_permissions_def_ensure = 0x7f0d00db;

    public static int midbase_utils_permissions_def_title = 0x7f0d00dc;

    public static int midbase_wx_login_fail_tencent = 0x7f0d00dd;

    public static int midbase_wx_refresh_ok_tencent = 0x7f0d00de;

    public static int midbasepermission_alert_fail = 0x7f0d00df;

    public static int midbasepermission_alert_fail1 = 0x7f0d00e0;

    public static int midbasepermission_alert_goto_setting = 0x7f0d00e1;

    public static int midbasepermission_alert_title = 0x7f0d00e2;

    public static int midbasepermission_tipdesc = 0x7f0d00e3;
  }

  public static final class style {
    private style() {}

    public static int MIDBase_pop_enter_exit_Theme = 0x7f0e00a6;

    public static int Theme_MIDBase_FloatActivity = 0x7f0e0115;

    public static int midbase_LoginDialog = 0x7f0e0175;

    public static int midbase_dialog_style_nativenotice_notitle = 0x7f0e0176;

    public static int midbase_dialog_style_notitle = 0x7f0e0177;

    public static int midbase_loading_style = 0x7f0e0178;

    public static int midbase_logo_video_style = 0x7f0e0179;

    public static int midbasepermission_activity_style_notitle = 0x7f0e017a;

    public static int midbasepermission_dialog_style_notitle = 0x7f0e017b;
  }

  public static final class xml {
    private xml() {}

    public static int midshare_file_paths = 0x7f100004;
  }
}
