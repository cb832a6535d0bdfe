package com.syravan.ctc;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int badgeTextColor = 0x7f010007;
        public static final int buttonSize = 0x7f010003;
        public static final int circleCrop = 0x7f010006;
        public static final int cuDisplayOptions = 0x7f010009;
        public static final int imageAspectRatio = 0x7f010005;
        public static final int imageAspectRatioAdjust = 0x7f010004;
        public static final int placementTag = 0x7f010008;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f080000;
        public static final int common_signin_btn_dark_text_default = 0x7f080001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f080002;
        public static final int common_signin_btn_dark_text_focused = 0x7f080003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f080004;
        public static final int common_signin_btn_default_background = 0x7f080005;
        public static final int common_signin_btn_light_text_default = 0x7f080006;
        public static final int common_signin_btn_light_text_disabled = 0x7f080007;
        public static final int common_signin_btn_light_text_focused = 0x7f080008;
        public static final int common_signin_btn_light_text_pressed = 0x7f080009;
        public static final int common_signin_btn_text_dark = 0x7f08000c;
        public static final int common_signin_btn_text_light = 0x7f08000d;
        public static final int mmadsdk_inline_video_controls_background = 0x7f08000a;
        public static final int mmadsdk_lightbox_curtain_background = 0x7f08000b;
    }

    public static final class dimen {
        public static final int mmadsdk_ad_button_height = 0x7f070000;
        public static final int mmadsdk_ad_button_padding_left = 0x7f070001;
        public static final int mmadsdk_ad_button_width = 0x7f070002;
        public static final int mmadsdk_control_button_height = 0x7f070003;
        public static final int mmadsdk_control_button_max_width_height = 0x7f070011;
        public static final int mmadsdk_control_button_min_width_height = 0x7f070012;
        public static final int mmadsdk_control_button_width = 0x7f070004;
        public static final int mmadsdk_lightbox_bottom_margin = 0x7f070005;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 0x7f070006;
        public static final int mmadsdk_lightbox_height = 0x7f070007;
        public static final int mmadsdk_lightbox_minimize_button_height = 0x7f070008;
        public static final int mmadsdk_lightbox_minimize_button_right_margin = 0x7f070009;
        public static final int mmadsdk_lightbox_minimize_button_top_margin = 0x7f07000a;
        public static final int mmadsdk_lightbox_minimize_button_width = 0x7f07000b;
        public static final int mmadsdk_lightbox_replay_button_height = 0x7f07000c;
        public static final int mmadsdk_lightbox_replay_button_width = 0x7f07000d;
        public static final int mmadsdk_lightbox_right_margin = 0x7f07000e;
        public static final int mmadsdk_lightbox_top_margin = 0x7f07000f;
        public static final int mmadsdk_lightbox_width = 0x7f070010;
        public static final int mmadsdk_mraid_resize_close_area_size = 0x7f070013;
    }

    public static final class drawable {
        public static final int close = 0x7f020000;
        public static final int common_full_open_on_phone = 0x7f020001;
        public static final int common_ic_googleplayservices = 0x7f020002;
        public static final int common_signin_btn_icon_dark = 0x7f020003;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020005;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020006;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020007;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020008;
        public static final int common_signin_btn_icon_focus_light = 0x7f020009;
        public static final int common_signin_btn_icon_light = 0x7f02000a;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02000b;
        public static final int common_signin_btn_icon_normal_light = 0x7f02000c;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f02000d;
        public static final int common_signin_btn_icon_pressed_light = 0x7f02000e;
        public static final int common_signin_btn_text_dark = 0x7f02000f;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020011;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020012;
        public static final int common_signin_btn_text_disabled_light = 0x7f020013;
        public static final int common_signin_btn_text_focus_dark = 0x7f020014;
        public static final int common_signin_btn_text_focus_light = 0x7f020015;
        public static final int common_signin_btn_text_light = 0x7f020016;
        public static final int common_signin_btn_text_normal_dark = 0x7f020017;
        public static final int common_signin_btn_text_normal_light = 0x7f020018;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020019;
        public static final int common_signin_btn_text_pressed_light = 0x7f02001a;
        public static final int graybutton = 0x7f02001b;
        public static final int greenbutton = 0x7f02001c;
        public static final int hypr_progress_drawable = 0x7f02001d;
        public static final int icon = 0x7f02001e;
        public static final int iconbig = 0x7f02001f;
        public static final int mmadsdk_close = 0x7f020020;
        public static final int mmadsdk_expand_collapse = 0x7f020021;
        public static final int mmadsdk_fullscreen = 0x7f020022;
        public static final int mmadsdk_inline_video_progress_bar = 0x7f020023;
        public static final int mmadsdk_lightbox_down = 0x7f020024;
        public static final int mmadsdk_lightbox_replay = 0x7f020025;
        public static final int mmadsdk_mute_unmute = 0x7f020026;
        public static final int mmadsdk_no_sound = 0x7f020027;
        public static final int mmadsdk_pause = 0x7f020028;
        public static final int mmadsdk_play = 0x7f020029;
        public static final int mmadsdk_play_pause = 0x7f02002a;
        public static final int mmadsdk_sound = 0x7f02002b;
        public static final int mmadsdk_unfullscreen = 0x7f02002c;
        public static final int mmadsdk_vast_close = 0x7f02002d;
        public static final int mmadsdk_vast_opacity = 0x7f02002e;
        public static final int mmadsdk_vast_replay = 0x7f02002f;
        public static final int mmadsdk_vast_skip = 0x7f020030;
        public static final int next_button = 0x7f020031;
        public static final int playhaven = 0x7f020032;
        public static final int playhaven_badge = 0x7f020033;
        public static final int playhaven_overlay = 0x7f020034;
    }

    public static final class id {
        public static final int Button02 = 0x7f090032;
        public static final int adjust_height = 0x7f090007;
        public static final int adjust_width = 0x7f090008;
        public static final int animation = 0x7f09000a;
        public static final int auto = 0x7f09000b;
        public static final int bn_error = 0x7f09000d;
        public static final int check_license_button = 0x7f09002a;
        public static final int com_playhaven_android_view_Exit = 0x7f09002e;
        public static final int com_playhaven_android_view_Exit_button = 0x7f09002f;
        public static final int com_playhaven_android_view_LoadingAnimation = 0x7f090030;
        public static final int com_playhaven_android_view_Overlay = 0x7f090031;
        public static final int drm_menu_text = 0x7f090011;
        public static final int exit_button = 0x7f09000f;
        public static final int hyprmx___close_button = 0x7f090021;
        public static final int hyprmx___content_wrapper = 0x7f09001e;
        public static final int hyprmx___info_background = 0x7f09001c;
        public static final int hyprmx___info_container = 0x7f090016;
        public static final int hyprmx___loading_holder = 0x7f09001a;
        public static final int hyprmx___measure_view = 0x7f09001d;
        public static final int hyprmx___navbar = 0x7f090022;
        public static final int hyprmx___next_finish_button = 0x7f090025;
        public static final int hyprmx___opt_out = 0x7f090020;
        public static final int hyprmx___pages_left = 0x7f090023;
        public static final int hyprmx___primary_webview = 0x7f090019;
        public static final int hyprmx___progress = 0x7f090014;
        public static final int hyprmx___progressBar = 0x7f090026;
        public static final int hyprmx___scroller = 0x7f090015;
        public static final int hyprmx___splash_image = 0x7f09001f;
        public static final int hyprmx___time_left = 0x7f090024;
        public static final int hyprmx___title = 0x7f090013;
        public static final int hyprmx___title_background = 0x7f090017;
        public static final int hyprmx___title_transition = 0x7f090018;
        public static final int hyprmx___webView = 0x7f090027;
        public static final int hyprmx___webViewWrapper = 0x7f090028;
        public static final int hyprmx___web_view_splash_screen = 0x7f09001b;
        public static final int large = 0x7f090005;
        public static final int mmadsdk_inline_video_mute_unmute_button = 0x7f090000;
        public static final int mmadsdk_inline_video_play_pause_button = 0x7f090001;
        public static final int mmadsdk_light_box_video_view = 0x7f090002;
        public static final int mmadsdk_vast_video_control_buttons = 0x7f090003;
        public static final int mrc_connecting_text = 0x7f09002b;
        public static final int none = 0x7f090009;
        public static final int overlay = 0x7f09000c;
        public static final int playhaven_activity_view = 0x7f09002c;
        public static final int playhaven_dialog_view = 0x7f09002d;
        public static final int playhaven_windowed_view_size_tag = 0x7f090004;
        public static final int progress_bar = 0x7f090012;
        public static final int retry_button = 0x7f09000e;
        public static final int retry_text = 0x7f090010;
        public static final int small = 0x7f090006;
        public static final int status_text = 0x7f090029;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }

    public static final class layout {
        public static final int bn_drm_fail = 0x7f030000;
        public static final int bn_retry_fail = 0x7f030001;
        public static final int bn_retry_no_net = 0x7f030002;
        public static final int buyscreen = 0x7f030003;
        public static final int drmmenu = 0x7f030004;
        public static final int hyprmx___nooffers = 0x7f030005;
        public static final int hyprmx___offerlist = 0x7f030006;
        public static final int hyprmx___offerview = 0x7f030007;
        public static final int hyprmx___requiredinfo = 0x7f030008;
        public static final int hyprmx___splashscreen = 0x7f030009;
        public static final int hyprmx___webtraffic = 0x7f03000a;
        public static final int main = 0x7f03000b;
        public static final int mrc_connecting_screen = 0x7f03000c;
        public static final int mrc_retry_screen = 0x7f03000d;
        public static final int playhaven_activity = 0x7f03000e;
        public static final int playhaven_dialog = 0x7f03000f;
        public static final int playhaven_exit = 0x7f030010;
        public static final int playhaven_loadinganim = 0x7f030011;
        public static final int playhaven_overlay = 0x7f030012;
        public static final int retryscreen = 0x7f030013;
        public static final int vcastdrm = 0x7f030014;
    }

    public static final class raw {
        public static final int fx_battle_horn = 0x7f050000;
        public static final int fx_bomb1 = 0x7f050001;
        public static final int fx_bomb2 = 0x7f050002;
        public static final int fx_bomb_fuse = 0x7f050003;
        public static final int fx_char_death_female1 = 0x7f050004;
        public static final int fx_char_death_female2 = 0x7f050005;
        public static final int fx_char_death_female3 = 0x7f050006;
        public static final int fx_char_death_female4 = 0x7f050007;
        public static final int fx_char_death_male1 = 0x7f050008;
        public static final int fx_char_death_male2 = 0x7f050009;
        public static final int fx_char_death_male3 = 0x7f05000a;
        public static final int fx_char_death_male4 = 0x7f05000b;
        public static final int fx_click_soft = 0x7f05000c;
        public static final int fx_end_horn = 0x7f05000d;
        public static final int fx_impact_ground1 = 0x7f05000e;
        public static final int fx_impact_ground2 = 0x7f05000f;
        public static final int fx_impact_ground3 = 0x7f050010;
        public static final int fx_impact_metal1 = 0x7f050011;
        public static final int fx_impact_metal2 = 0x7f050012;
        public static final int fx_impact_stone1 = 0x7f050013;
        public static final int fx_impact_stone2 = 0x7f050014;
        public static final int fx_impact_wood1 = 0x7f050015;
        public static final int fx_impact_wood2 = 0x7f050016;
        public static final int fx_page_turn = 0x7f050017;
        public static final int fx_potion_expand = 0x7f050018;
        public static final int fx_potion_fizzle = 0x7f050019;
        public static final int fx_potion_rumble = 0x7f05001a;
        public static final int fx_potion_shatter = 0x7f05001b;
        public static final int fx_potion_spark = 0x7f05001c;
        public static final int fx_potion_thunder = 0x7f05001d;
        public static final int fx_potion_vortex_loop = 0x7f05001e;
        public static final int fx_trebuchet_arm_start = 0x7f05001f;
        public static final int fx_trebuchet_release = 0x7f050020;
        public static final int fx_win_horn = 0x7f050021;
        public static final int gtm_analytics = 0x7f050022;
        public static final int music_ambience_day = 0x7f050023;
        public static final int music_ambience_night = 0x7f050024;
        public static final int music_main_menu = 0x7f050025;
        public static final int music_main_menu_ending = 0x7f050026;
    }

    public static final class string {
        public static final int accept = 0x7f060020;
        public static final int allow = 0x7f060021;
        public static final int app_desc = 0x7f060022;
        public static final int app_id = 0x7f060023;
        public static final int app_name = 0x7f060024;
        public static final int application_error = 0x7f060025;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f060026;
        public static final int auth_google_play_services_client_google_display_name = 0x7f060027;
        public static final int bn_drm_error = 0x7f060028;
        public static final int bn_drm_fail = 0x7f060029;
        public static final int buy_button = 0x7f06002a;
        public static final int check_license = 0x7f06002b;
        public static final int checking_license = 0x7f06002c;
        public static final int com_crashlytics_android_build_id = 0x7f06002d;
        public static final int common_android_wear_notification_needs_update_text = 0x7f060000;
        public static final int common_android_wear_update_text = 0x7f060001;
        public static final int common_android_wear_update_title = 0x7f060002;
        public static final int common_google_play_services_api_unavailable_text = 0x7f060003;
        public static final int common_google_play_services_enable_button = 0x7f060004;
        public static final int common_google_play_services_enable_text = 0x7f060005;
        public static final int common_google_play_services_enable_title = 0x7f060006;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f060007;
        public static final int common_google_play_services_install_button = 0x7f060008;
        public static final int common_google_play_services_install_text_phone = 0x7f060009;
        public static final int common_google_play_services_install_text_tablet = 0x7f06000a;
        public static final int common_google_play_services_install_title = 0x7f06000b;
        public static final int common_google_play_services_invalid_account_text = 0x7f06000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f06000d;
        public static final int common_google_play_services_needs_enabling_title = 0x7f06000e;
        public static final int common_google_play_services_network_error_text = 0x7f06000f;
        public static final int common_google_play_services_network_error_title = 0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f060011;
        public static final int common_google_play_services_notification_ticker = 0x7f060012;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f060013;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f060014;
        public static final int common_google_play_services_unknown_issue = 0x7f060015;
        public static final int common_google_play_services_unsupported_text = 0x7f060016;
        public static final int common_google_play_services_unsupported_title = 0x7f060017;
        public static final int common_google_play_services_update_button = 0x7f060018;
        public static final int common_google_play_services_update_text = 0x7f060019;
        public static final int common_google_play_services_update_title = 0x7f06001a;
        public static final int common_google_play_services_updating_text = 0x7f06001b;
        public static final int common_google_play_services_updating_title = 0x7f06001c;
        public static final int common_open_on_phone = 0x7f06001d;
        public static final int common_signin_button_text = 0x7f06001e;
        public static final int common_signin_button_text_long = 0x7f06001f;
        public static final int connect_error = 0x7f06002e;
        public static final int create_calendar_message = 0x7f06002f;
        public static final int create_calendar_title = 0x7f060030;
        public static final int decline = 0x7f060031;
        public static final int dont_allow = 0x7f060032;
        public static final int drm_network_error = 0x7f060033;
        public static final int drm_retry = 0x7f060034;
        public static final int drm_validating = 0x7f060035;
        public static final int game_publisher_name = 0x7f060036;
        public static final int license_error = 0x7f060037;
        public static final int license_no_purchased = 0x7f060038;
        public static final int license_not_found = 0x7f060039;
        public static final int mmadsdk_app_name = 0x7f06003a;
        public static final int pkg_name = 0x7f06003b;
        public static final int playhaven_public_api_server = 0x7f06003c;
        public static final int playhaven_request_content = 0x7f06003d;
        public static final int playhaven_request_event = 0x7f06003e;
        public static final int playhaven_request_iap_tracking = 0x7f06003f;
        public static final int playhaven_request_install = 0x7f060040;
        public static final int playhaven_request_open_v3 = 0x7f060041;
        public static final int playhaven_request_open_v4 = 0x7f060042;
        public static final int playhaven_request_push = 0x7f060043;
        public static final int playhaven_request_subcontent = 0x7f060044;
        public static final int quit_button = 0x7f060045;
        public static final int store_picture_message = 0x7f060046;
        public static final int store_picture_title = 0x7f060047;
        public static final int tdrm_license_error = 0x7f060048;
        public static final int tdrm_network_error = 0x7f060049;
        public static final int tdrm_validating = 0x7f06004a;
        public static final int unlicensed_dialog_body = 0x7f06004b;
        public static final int unlicensed_dialog_title = 0x7f06004c;
        public static final int vcast_not_installed = 0x7f06004d;
    }

    public static final class style {
        public static final int Presage_Theme_Transparent = 0x7f0b0000;
        public static final int Theme_IAPTheme = 0x7f0b0001;
        public static final int Theme_MMTransparent = 0x7f0b0002;
        public static final int com_playhaven_android_view_LoadingAnimation_indicator = 0x7f0b0003;
        public static final int com_playhaven_android_view_LoadingAnimation_layout = 0x7f0b0004;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{attr.adSize, attr.adSizes, attr.adUnitId};
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int[] HyprMXButton = new int[]{attr.buttonSize};
        public static final int HyprMXButton_buttonSize = 0x00000000;
        public static final int[] LoadingImageView = new int[]{attr.imageAspectRatioAdjust, attr.imageAspectRatio, attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int[] com_playhaven_android_view_Badge = new int[]{attr.badgeTextColor, attr.placementTag};
        public static final int com_playhaven_android_view_Badge_badgeTextColor = 0x00000000;
        public static final int com_playhaven_android_view_Badge_placementTag = 0x00000001;
        public static final int[] com_playhaven_android_view_PlayHavenView = new int[]{attr.placementTag, attr.cuDisplayOptions};
        public static final int com_playhaven_android_view_PlayHavenView_cuDisplayOptions = 0x00000001;
        public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0x00000000;
    }

    public static final class xml {
        public static final int settings_ad = 0x7f040000;
    }
}
