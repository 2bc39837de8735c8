package com.taptap.sdk.moment;

public final class R {

	private R() {}

  public static final class anim {
    public static int ttos_moment_in_bottom = 2130772038;

    public static int ttos_moment_out_bottom = 2130772039;

	private anim() {}
  }

  public static final class color {
    public static int moment_browser_load_failed_message = 2131099797;

    public static int moment_security_jump_alert_message = 2131099798;

    public static int moment_security_jump_alert_title = 2131099799;

    public static int tapMomentBlack = 2131099877;

    public static int ttos_moment_black = 2131099891;

    public static int ttos_moment_font = 2131099892;

    public static int ttos_moment_white = 2131099893;

	private color() {}
  }

  public static final class dimen {
    public static int ttos_moment_fragment_browser_button_margin = 2131165643;

	private dimen() {}
  }

  public static final class drawable {
    public static int error_background = 2131230853;

    public static int ic_refresh = 2131230942;

    public static int network_error = 2131230975;

    public static int tds_common_alert_negative_gray_bg = 2131231002;

    public static int tds_common_alert_positive_bg = 2131231003;

    public static int tds_common_bg_white_radius_8dp = 2131231004;

    public static int tds_common_permission_alert_bg = 2131231005;

    public static int tds_common_permission_close = 2131231006;

    public static int tds_common_permission_negative_bg = 2131231007;

    public static int tds_common_permission_positive_bg = 2131231008;

    public static int ttos_moment_action_sheet = 2131231034;

    public static int ttos_moment_alert_bg = 2131231035;

    public static int ttos_moment_alert_close = 2131231036;

    public static int ttos_moment_alert_negative_bg = 2131231037;

    public static int ttos_moment_alert_positive_bg = 2131231038;

    public static int ttos_moment_back = 2131231039;

    public static int ttos_moment_browser_back = 2131231040;

    public static int ttos_moment_browser_close = 2131231041;

    public static int ttos_moment_browser_network_error = 2131231042;

    public static int ttos_moment_browser_reload = 2131231043;

    public static int ttos_moment_close = 2131231044;

    public static int ttos_moment_close_normal = 2131231045;

    public static int ttos_moment_close_pressed = 2131231046;

    public static int ttos_moment_download = 2131231047;

    public static int ttos_moment_indicator_bg = 2131231048;

    public static int ttos_moment_loading = 2131231049;

    public static int ttos_moment_permission_close = 2131231050;

    public static int ttos_moment_permission_top = 2131231051;

    public static int ttos_moment_security_jump_alert_content_close = 2131231052;

	private drawable() {}
  }

  public static final class id {
    public static int back = 2131361895;

    public static int bt_permission_cancel = 2131361917;

    public static int bt_permission_ok = 2131361918;

    public static int close = 2131361945;

    public static int iv_alert_close = 2131362122;

    public static int iv_permission_close = 2131362125;

    public static int ll_container = 2131362148;

    public static int ll_root = 2131362151;

    public static int loadFailedLayout = 2131362153;

    public static int loading = 2131362154;

    public static int moment_container = 2131362184;

    public static int moment_fg_container = 2131362185;

    public static int reload = 2131362273;

    public static int reloadIcon = 2131362274;

    public static int reloadMessage = 2131362275;

    public static int rl_permission_top = 2131362281;

    public static int root = 2131362282;

    public static int titleBar = 2131362397;

    public static int tv_alert_button_container = 2131362433;

    public static int tv_alert_container = 2131362434;

    public static int tv_alert_content = 2131362435;

    public static int tv_alert_negative = 2131362436;

    public static int tv_alert_positive = 2131362437;

    public static int tv_alert_title = 2131362438;

    public static int tv_bottom_cancel = 2131362444;

    public static int tv_negative = 2131362447;

    public static int tv_permission_content = 2131362448;

    public static int tv_permission_title = 2131362450;

    public static int tv_positive = 2131362451;

    public static int webView = 2131362471;

    public static int webview = 2131362473;

	private id() {}
  }

  public static final class layout {
    public static int tds_common_permission_forward_setting = 2131558541;

    public static int tds_common_view_alert = 2131558542;

    public static int ttos_moment_activity_container = 2131558566;

    public static int ttos_moment_dialog_alert = 2131558567;

    public static int ttos_moment_dialog_bottom_sheet = 2131558568;

    public static int ttos_moment_fragment_browser = 2131558569;

    public static int ttos_moment_fragment_moment = 2131558570;

    public static int ttos_moment_security_jump_alert_content = 2131558571;

	private layout() {}
  }

  public static final class string {
    public static int moment_browser_load_failed_message = 2131886368;

    public static int moment_dialog_cancel = 2131886369;

    public static int moment_dialog_confirm = 2131886370;

    public static int moment_dialog_content = 2131886371;

    public static int moment_dialog_title = 2131886372;

    public static int moment_load_fail_hint = 2131886373;

    public static int moment_permission_intent_confirm = 2131886374;

    public static int moment_permission_intent_reason = 2131886375;

    public static int moment_permission_intent_title = 2131886376;

    public static int moment_permission_tip_confirm = 2131886377;

    public static int moment_permission_tip_reason = 2131886378;

    public static int moment_permission_tip_title = 2131886379;

    public static int moment_save_fail = 2131886380;

    public static int moment_save_image = 2131886381;

    public static int moment_save_success = 2131886382;

    public static int moment_security_jump_alert_message = 2131886383;

    public static int moment_security_jump_alert_title = 2131886384;

	private string() {}
  }

  public static final class style {
    public static int BottomSheetStyle = 2131951848;

    public static int Theme_Tap_Light_NoActionBar = 2131952149;

    public static int com_taptap_sdk_moment_alert_dialog_style = 2131952408;

    public static int dialog = 2131952410;

    public static int dialog_fragment_animation = 2131952411;

    public static int layout_width_max_335dp = 2131952415;

    public static int tds_common_permission_dialog = 2131952416;

	private style() {}
  }
}
