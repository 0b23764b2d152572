package com.welsavo.chocosdk;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772033;
        public static final int adSizes = 2130772034;
        public static final int adUnitId = 2130772035;
        public static final int circleCrop = 2130772097;
        public static final int imageAspectRatio = 2130772096;
        public static final int imageAspectRatioAdjust = 2130772095;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131558455;
        public static final int common_signin_btn_dark_text_default = 2131558456;
        public static final int common_signin_btn_dark_text_disabled = 2131558457;
        public static final int common_signin_btn_dark_text_focused = 2131558458;
        public static final int common_signin_btn_dark_text_pressed = 2131558459;
        public static final int common_signin_btn_default_background = 2131558460;
        public static final int common_signin_btn_light_text_default = 2131558461;
        public static final int common_signin_btn_light_text_disabled = 2131558462;
        public static final int common_signin_btn_light_text_focused = 2131558463;
        public static final int common_signin_btn_light_text_pressed = 2131558464;
        public static final int common_signin_btn_text_dark = 2131558599;
        public static final int common_signin_btn_text_light = 2131558600;
        public static final int orange = 2131558536;
        public static final int white = 2131558584;
        public static final int gray = 2131558491;
        public static final int cofee = 2131558441;
        public static final int alpha = 2131558411;
        public static final int alpha_gray = 2131558412;
        public static final int drawer_text = 2131558485;
        public static final int drama_country_text = 2131558483;
        public static final int deeplightgrey = 2131558468;
        public static final int deepgray = 2131558467;
        public static final int lightblue = 2131558499;
        public static final int lightsteelblue = 2131558502;
        public static final int lightgrey = 2131558501;
        public static final int lightgray_drama = 2131558500;
        public static final int fb_blue = 2131558488;
        public static final int drawer_background = 2131558484;
        public static final int version_color = 2131558568;
        public static final int red = 2131558550;
        public static final int black = 2131558426;
        public static final int actionBarTabText = 2131558408;
        public static final int actionBarTabTextUnfocus = 2131558409;
        public static final int actionBarTabBackground = 2131558407;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837590;
        public static final int common_ic_googleplayservices = 2130837591;
        public static final int common_signin_btn_icon_dark = 2130837592;
        public static final int common_signin_btn_icon_disabled_dark = 2130837593;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837594;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837595;
        public static final int common_signin_btn_icon_disabled_light = 2130837596;
        public static final int common_signin_btn_icon_focus_dark = 2130837597;
        public static final int common_signin_btn_icon_focus_light = 2130837598;
        public static final int common_signin_btn_icon_light = 2130837599;
        public static final int common_signin_btn_icon_normal_dark = 2130837600;
        public static final int common_signin_btn_icon_normal_light = 2130837601;
        public static final int common_signin_btn_icon_pressed_dark = 2130837602;
        public static final int common_signin_btn_icon_pressed_light = 2130837603;
        public static final int common_signin_btn_text_dark = 2130837604;
        public static final int common_signin_btn_text_disabled_dark = 2130837605;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837606;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837607;
        public static final int common_signin_btn_text_disabled_light = 2130837608;
        public static final int common_signin_btn_text_focus_dark = 2130837609;
        public static final int common_signin_btn_text_focus_light = 2130837610;
        public static final int common_signin_btn_text_light = 2130837611;
        public static final int common_signin_btn_text_normal_dark = 2130837612;
        public static final int common_signin_btn_text_normal_light = 2130837613;
        public static final int common_signin_btn_text_pressed_dark = 2130837614;
        public static final int common_signin_btn_text_pressed_light = 2130837615;
        public static final int delete = 2130837617;
        public static final int ic_plusone_medium_off_client = 2130837641;
        public static final int ic_plusone_small_off_client = 2130837642;
        public static final int ic_plusone_standard_off_client = 2130837643;
        public static final int ic_plusone_tall_off_client = 2130837644;
        public static final int loading = 2130837647;
        public static final int tabselector_xpromoteb = 2130837774;
        public static final int vmovie_tabselector_xpromoteb = 2130837775;
        public static final int vmovie_xpromoteb = 2130837776;
        public static final int vmovie_xpromoteb_click = 2130837777;
        public static final int xpromoteb = 2130837778;
        public static final int xpromoteb_click = 2130837779;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296281;
    }

    public static final class id {
        public static final int action_settings = 2131624228;
        public static final int wv_xpage = 2131624215;
        public static final int none = 2131623956;
        public static final int textView_ReportListItem = 2131624084;
        public static final int imgView = 2131624203;
        public static final int llout_xpage = 2131624214;
        public static final int xbtn_close = 2131624217;
        public static final int popup_element = 2131624202;
        public static final int adjust_width = 2131623988;
        public static final int wv_fanpage = 2131624213;
        public static final int xx = 2131624216;
        public static final int adjust_height = 2131623987;
        public static final int btn_close = 2131624204;
        public static final int llout_fanpage = 2131624212;
    }

    public static final class layout {
        public static final int adapter_report_list_item = 2130968602;
        public static final int xpage = 2130968689;
        public static final int xpromotepage = 2130968690;
        public static final int screen_popup = 2130968681;
    }

    public static final class menu {
        public static final int main = 2131689473;
    }

    public static final class string {
        public static final int action_settings = 2131165298;
        public static final int app_name = 2131165299;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165302;
        public static final int broken_link = 2131165304;
        public static final int common_android_wear_notification_needs_update_text = 2131165218;
        public static final int common_android_wear_update_text = 2131165219;
        public static final int common_android_wear_update_title = 2131165220;
        public static final int common_google_play_services_api_unavailable_text = 2131165221;
        public static final int common_google_play_services_enable_button = 2131165222;
        public static final int common_google_play_services_enable_text = 2131165223;
        public static final int common_google_play_services_enable_title = 2131165224;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165225;
        public static final int common_google_play_services_install_button = 2131165226;
        public static final int common_google_play_services_install_text_phone = 2131165227;
        public static final int common_google_play_services_install_text_tablet = 2131165228;
        public static final int common_google_play_services_install_title = 2131165229;
        public static final int common_google_play_services_invalid_account_text = 2131165230;
        public static final int common_google_play_services_invalid_account_title = 2131165231;
        public static final int common_google_play_services_needs_enabling_title = 2131165232;
        public static final int common_google_play_services_network_error_text = 2131165233;
        public static final int common_google_play_services_network_error_title = 2131165234;
        public static final int common_google_play_services_notification_needs_update_title = 2131165236;
        public static final int common_google_play_services_notification_ticker = 2131165237;
        public static final int common_google_play_services_sign_in_failed_text = 2131165238;
        public static final int common_google_play_services_sign_in_failed_title = 2131165239;
        public static final int common_google_play_services_unknown_issue = 2131165240;
        public static final int common_google_play_services_unsupported_text = 2131165241;
        public static final int common_google_play_services_unsupported_title = 2131165242;
        public static final int common_google_play_services_update_button = 2131165243;
        public static final int common_google_play_services_update_text = 2131165244;
        public static final int common_google_play_services_update_title = 2131165245;
        public static final int common_google_play_services_updating_text = 2131165246;
        public static final int common_google_play_services_updating_title = 2131165247;
        public static final int common_open_on_phone = 2131165248;
        public static final int common_signin_button_text = 2131165249;
        public static final int common_signin_button_text_long = 2131165250;
        public static final int no_audio = 2131165336;
        public static final int auth_google_play_services_client_google_display_name = 2131165303;
        public static final int store_picture_title = 2131165348;
        public static final int hello_world = 2131165322;
        public static final int accept = 2131165297;
        public static final int store_picture_message = 2131165347;
        public static final int create_calendar_message = 2131165313;
        public static final int cancel = 2131165306;
        public static final int report = 2131165342;
        public static final int create_calendar_title = 2131165314;
        public static final int decline = 2131165316;
        public static final int laggy_video = 2131165326;
        public static final int thanksReport = 2131165350;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361926;
        public static final int AppTheme = 2131361842;
        public static final int Theme_IAPTheme = 2131362066;
        public static final int xpop_anim = 2131362171;
        public static final int pop_anim = 2131362169;
    }

    public static final class anim {
        public static final int xpop_exit_action = 2131034132;
        public static final int xpop_enter_action = 2131034131;
        public static final int pop_exit_action = 2131034128;
        public static final int pop_enter_action = 2131034127;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492869;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int AdsAttrs_adSizes = 1;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
    }
}
