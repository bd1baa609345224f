/*
 * Holds one static final int per named string in a final class with a private constructor, so no
 * instance exists and every use reads a static field. Each field is only an int identifier. No
 * text is stored here, so showing what a name refers to means resolving the ID at run time. Every
 * value is a compile-time constant that javac copies into the classes that read it. Values rise
 * with the alphabetical order of the names, with gaps between groups.
 */
package online.prireren;

public final class R$string {
  /**
   * The nine about_ fields run consecutively from 2131820571 to 2131820579 in alphabetical order
   * of suffix, so download_failed, download_success and downloading_toast come first.
   */
  public static final int about_download_failed = 2131820571;

  public static final int about_download_success = 2131820572;

  public static final int about_downloading_toast = 2131820573;

  public static final int about_feedback = 2131820574;

  public static final int about_new_update = 2131820575;

  public static final int about_no_update = 2131820576;

  public static final int about_notification_no_permission = 2131820577;

  public static final int about_storage_no_permission = 2131820578;

  public static final int about_web_download = 2131820579;

  public static final int action_bar_history = 2131820580;

  public static final int action_bar_home = 2131820581;

  public static final int action_bar_mine = 2131820582;

  public static final int action_bar_schedule = 2131820583;

  public static final int action_bar_search_placeholder = 2131820584;

  /**
   * api_check_time is 2131820586 while action_bar_search_placeholder is 2131820584, so adjacent
   * fields can differ by more than one even at close range.
   */
  public static final int api_check_time = 2131820586;

  public static final int app_name = 2131820587;

  public static final int back_twice_exit = 2131820590;

  public static final int browser_pull_up_failed = 2131820597;

  public static final int default_web_client_id = 2131820648;

  /**
   * The three exception_report_ fields are consecutive, 2131820653 to 2131820655, with
   * failed_catch between failed and success.
   */
  public static final int exception_report_failed = 2131820653;

  public static final int exception_report_failed_catch = 2131820654;

  public static final int exception_report_success = 2131820655;

  public static final int first_skip = 2131820713;

  public static final int function_not_implement = 2131820714;

  /**
   * gcm_defaultSenderId keeps its mixed case as written, since Java field names are
   * case-sensitive. It sorts before google_api_key because c comes before o.
   */
  public static final int gcm_defaultSenderId = 2131820715;

  public static final int google_api_key = 2131820716;

  public static final int google_app_id = 2131820717;

  public static final int google_crash_reporting_api_key = 2131820718;

  public static final int google_storage_bucket = 2131820719;

  /**
   * The history_ fields pair each season with an _anime and a _month entry, but history_tab_year
   * sorts between summer and winter. The stride of two therefore breaks there: autumn_anime is
   * 2131820721, spring_anime 2131820723, summer_anime 2131820725 and winter_anime 2131820728.
   */
  public static final int history_autumn_anime = 2131820721;

  public static final int history_autumn_month = 2131820722;

  public static final int history_spring_anime = 2131820723;

  public static final int history_spring_month = 2131820724;

  public static final int history_summer_anime = 2131820725;

  public static final int history_summer_month = 2131820726;

  public static final int history_tab_year = 2131820727;

  public static final int history_winter_anime = 2131820728;

  public static final int history_winter_month = 2131820729;

  public static final int home_announce_button = 2131820730;

  public static final int home_announce_title = 2131820731;

  public static final int home_client_new_version = 2131820732;

  public static final int home_client_new_version_button = 2131820733;

  /**
   * The 28 keywords_ fields take consecutive values from 2131820738 to 2131820765 in text order of
   * their numeric suffixes. So keywords_10402 comes first, keywords_99 last, and keywords_12 sits
   * at 2131820752. The suffix number and the ID are unrelated, so finding a field from a number
   * needs a name lookup or an explicit table.
   */
  public static final int keywords_10402 = 2131820738;

  public static final int keywords_10700 = 2131820739;

  public static final int keywords_10749 = 2131820740;

  public static final int keywords_10751 = 2131820741;

  public static final int keywords_10752 = 2131820742;

  public static final int keywords_10759 = 2131820743;

  public static final int keywords_10762 = 2131820744;

  public static final int keywords_10763 = 2131820745;

  public static final int keywords_10764 = 2131820746;

  public static final int keywords_10765 = 2131820747;

  public static final int keywords_10766 = 2131820748;

  public static final int keywords_10767 = 2131820749;

  public static final int keywords_10768 = 2131820750;

  public static final int keywords_10770 = 2131820751;

  public static final int keywords_12 = 2131820752;

  public static final int keywords_14 = 2131820753;

  public static final int keywords_16 = 2131820754;

  public static final int keywords_18 = 2131820755;

  public static final int keywords_27 = 2131820756;

  public static final int keywords_28 = 2131820757;

  public static final int keywords_35 = 2131820758;

  public static final int keywords_36 = 2131820759;

  public static final int keywords_37 = 2131820760;

  public static final int keywords_53 = 2131820761;

  public static final int keywords_80 = 2131820762;

  public static final int keywords_878 = 2131820763;

  public static final int keywords_9648 = 2131820764;

  public static final int keywords_99 = 2131820765;

  /**
   * login_agreement_1 to login_agreement_4 are consecutive, 2131820766 to 2131820769.
   * login_agreement_agree follows at 2131820770 because letters sort after digits.
   */
  public static final int login_agreement_1 = 2131820766;

  public static final int login_agreement_2 = 2131820767;

  public static final int login_agreement_3 = 2131820768;

  public static final int login_agreement_4 = 2131820769;

  public static final int login_agreement_agree = 2131820770;

  public static final int login_failed = 2131820771;

  public static final int login_input_button_login = 2131820772;

  public static final int login_input_button_register = 2131820773;

  /**
   * The six mark_ and six placeholder_ fields share the suffixes account, captcha, domain, invite,
   * password and token in the same order. Each placeholder value is therefore its mark value plus
   * six here: mark_domain is 2131820776 and placeholder_domain is 2131820782.
   */
  public static final int login_input_mark_account = 2131820774;

  public static final int login_input_mark_captcha = 2131820775;

  public static final int login_input_mark_domain = 2131820776;

  public static final int login_input_mark_invite = 2131820777;

  public static final int login_input_mark_password = 2131820778;

  public static final int login_input_mark_token = 2131820779;

  public static final int login_input_placeholder_account = 2131820780;

  public static final int login_input_placeholder_captcha = 2131820781;

  public static final int login_input_placeholder_domain = 2131820782;

  public static final int login_input_placeholder_invite = 2131820783;

  public static final int login_input_placeholder_password = 2131820784;

  public static final int login_input_placeholder_token = 2131820785;

  /**
   * The four login_invite_ fields run from 2131820786 to 2131820789 and are distinct from
   * login_failed at 2131820771 and login_oauth_failed at 2131820790.
   */
  public static final int login_invite_active_invalid = 2131820786;

  public static final int login_invite_code_invalid = 2131820787;

  public static final int login_invite_no = 2131820788;

  public static final int login_invite_unknown = 2131820789;

  public static final int login_oauth_failed = 2131820790;

  public static final int login_page_title_email = 2131820791;

  public static final int login_page_title_token = 2131820792;

  public static final int login_please = 2131820793;

  /**
   * login_success at 2131820794 ends the run of 29 consecutive login_ values that began at
   * 2131820766.
   */
  public static final int login_success = 2131820794;

  /**
   * The mine_ fields run from 2131820822 to 2131820835. mine_more_service sorts ahead of every
   * longer mine_more_service_ name, and mine_more_service_brightness sorts ahead of its four
   * brightness_ variants.
   */
  public static final int mine_home = 2131820822;

  public static final int mine_login = 2131820823;

  public static final int mine_more_service = 2131820824;

  public static final int mine_more_service_about = 2131820825;

  public static final int mine_more_service_brightness = 2131820826;

  public static final int mine_more_service_brightness_button = 2131820827;

  public static final int mine_more_service_brightness_complete = 2131820828;

  public static final int mine_more_service_brightness_no_permission = 2131820829;

  public static final int mine_more_service_brightness_title = 2131820830;

  public static final int mine_more_service_donate = 2131820831;

  public static final int mine_more_service_donate_link_copied = 2131820832;

  public static final int mine_more_service_exit = 2131820833;

  public static final int mine_more_service_exit_confirm_button = 2131820834;

  public static final int mine_more_service_exit_confirm_title = 2131820835;

  /**
   * The player_ fields start at 2131820882, a jump of 47 after
   * mine_more_service_exit_confirm_title at 2131820835.
   */
  public static final int player_data_failed = 2131820882;

  public static final int player_horizontal_cc = 2131820883;

  public static final int player_horizontal_playback = 2131820884;

  public static final int player_horizontal_quality = 2131820885;

  public static final int player_horizontal_volume_select = 2131820886;

  public static final int player_screenshot_failed = 2131820887;

  public static final int player_screenshot_success = 2131820888;

  public static final int player_settings_bg_play = 2131820889;

  public static final int player_settings_cast = 2131820890;

  public static final int player_settings_cc_anime = 2131820891;

  public static final int player_settings_cc_anime_desc1 = 2131820892;

  public static final int player_settings_cc_anime_desc2 = 2131820893;

  public static final int player_settings_cc_close = 2131820894;

  public static final int player_settings_cc_drag = 2131820895;

  public static final int player_settings_cc_drag_desc1 = 2131820896;

  public static final int player_settings_cc_drag_desc2 = 2131820897;

  public static final int player_settings_cc_settings = 2131820898;

  public static final int player_settings_daltonism = 2131820899;

  public static final int player_settings_episode_list = 2131820900;

  public static final int player_settings_feedback = 2131820901;

  public static final int player_settings_flip = 2131820902;

  public static final int player_settings_pip = 2131820903;

  /**
   * player_settings_playback is 2131820904, and its four variants (auto, list, loop, pause) follow
   * at 2131820905 to 2131820908.
   */
  public static final int player_settings_playback = 2131820904;

  public static final int player_settings_playback_auto = 2131820905;

  public static final int player_settings_playback_list = 2131820906;

  public static final int player_settings_playback_loop = 2131820907;

  public static final int player_settings_playback_pause = 2131820908;

  /**
   * The five resize options sort as 16_9, 4_3, fill, fit, zoom (digits before letters, 1 before
   * 4), giving values 2131820910 to 2131820914.
   */
  public static final int player_settings_resize = 2131820909;

  public static final int player_settings_resize_16_9 = 2131820910;

  public static final int player_settings_resize_4_3 = 2131820911;

  public static final int player_settings_resize_fill = 2131820912;

  public static final int player_settings_resize_fit = 2131820913;

  public static final int player_settings_resize_zoom = 2131820914;

  public static final int player_settings_skip = 2131820915;

  public static final int player_settings_timer = 2131820916;

  public static final int player_source_die = 2131820917;

  /**
   * The three popular_ fields sort as ten_million, ten_thousand, thousand, with values 2131820918
   * to 2131820920. Their ID order is alphabetical, not by the quantity the names mention.
   */
  public static final int popular_ten_million = 2131820918;

  public static final int popular_ten_thousand = 2131820919;

  public static final int popular_thousand = 2131820920;

  public static final int project_id = 2131820921;

  public static final int scan_no_permission = 2131820924;

  /**
   * The five schedule_label_tips_ fields are consecutive, 2131820925 to 2131820929, and
   * schedule_subscribed follows at 2131820930.
   */
  public static final int schedule_label_tips_1 = 2131820925;

  public static final int schedule_label_tips_2 = 2131820926;

  public static final int schedule_label_tips_3 = 2131820927;

  public static final int schedule_label_tips_4 = 2131820928;

  public static final int schedule_label_tips_5 = 2131820929;

  public static final int schedule_subscribed = 2131820930;

  /**
   * The seven schedule_week_ fields sort alphabetically, with friday first at 2131820931 and
   * wednesday last at 2131820937. monday is 2131820932, so ID order is not weekday order, and a
   * day index cannot be added to a base ID here.
   */
  public static final int schedule_week_friday = 2131820931;

  public static final int schedule_week_monday = 2131820932;

  public static final int schedule_week_saturday = 2131820933;

  public static final int schedule_week_sunday = 2131820934;

  public static final int schedule_week_thursday = 2131820935;

  public static final int schedule_week_tuesday = 2131820936;

  public static final int schedule_week_wednesday = 2131820937;

  public static final int search_button = 2131820939;

  /**
   * R$color also has fields named tags_hmt, tags_mainland, tags_original and tags_r18, but with
   * different values: tags_hmt is 2131820947 here and 2131099891 there. Both are plain ints, so
   * passing one where the other belongs still compiles.
   */
  public static final int tags_hmt = 2131820947;

  public static final int tags_main = 2131820948;

  public static final int tags_mainland = 2131820949;

  public static final int tags_movie = 2131820950;

  public static final int tags_movie_zh = 2131820951;

  public static final int tags_original = 2131820952;

  public static final int tags_r18 = 2131820953;

  public static final int tags_special = 2131820954;

  public static final int tags_vocal_zh = 2131820955;

  public static final int text_play_count = 2131820957;

  public static final int text_volume_number = 2131820958;

  public static final int update_client_button = 2131820973;

  public static final int update_client_to = 2131820974;

  /**
   * The watch_details_ fields run from 2131820975 to 2131820990 without a gap, and
   * watch_details_update_1 and watch_details_update_2 close the run.
   */
  public static final int watch_details_desc = 2131820975;

  public static final int watch_details_finish = 2131820976;

  public static final int watch_details_on_air = 2131820977;

  public static final int watch_details_origin_alias = 2131820978;

  public static final int watch_details_origin_name = 2131820979;

  public static final int watch_details_product_info = 2131820980;

  public static final int watch_details_score_comments_placeholder = 2131820981;

  public static final int watch_details_score_comments_private = 2131820982;

  public static final int watch_details_score_comments_send = 2131820983;

  public static final int watch_details_score_touch_star = 2131820984;

  public static final int watch_details_scored_failed = 2131820985;

  public static final int watch_details_scored_success = 2131820986;

  public static final int watch_details_series_type = 2131820987;

  public static final int watch_details_star_count = 2131820988;

  public static final int watch_details_update_1 = 2131820989;

  public static final int watch_details_update_2 = 2131820990;

  public static final int watch_introduction_detail = 2131820991;

  public static final int watch_introduction_drop = 2131820992;

  public static final int watch_introduction_finish = 2131820993;

  public static final int watch_introduction_hundred = 2131820994;

  public static final int watch_introduction_main = 2131820995;

  public static final int watch_introduction_movie = 2131820996;

  public static final int watch_introduction_score = 2131820997;

  public static final int watch_introduction_share = 2131820998;

  public static final int watch_introduction_share_link_copied = 2131820999;

  public static final int watch_introduction_sp = 2131821000;

  /**
   * The six status_ fields, cancel to watching at 2131821001 to 2131821006, are separate from the
   * shorter watch_introduction_drop, _want and _watched IDs at 2131820992, 2131821015 and
   * 2131821016.
   */
  public static final int watch_introduction_status_cancel = 2131821001;

  public static final int watch_introduction_status_drop = 2131821002;

  public static final int watch_introduction_status_hold = 2131821003;

  public static final int watch_introduction_status_want = 2131821004;

  public static final int watch_introduction_status_watched = 2131821005;

  public static final int watch_introduction_status_watching = 2131821006;

  public static final int watch_introduction_subscribe = 2131821007;

  public static final int watch_introduction_subscribed = 2131821008;

  public static final int watch_introduction_tg_sub = 2131821009;

  public static final int watch_introduction_tg_uninstalled = 2131821010;

  public static final int watch_introduction_tg_unsub = 2131821011;

  public static final int watch_introduction_thousand = 2131821012;

  public static final int watch_introduction_update_info_1 = 2131821013;

  public static final int watch_introduction_update_info_2 = 2131821014;

  public static final int watch_introduction_want = 2131821015;

  public static final int watch_introduction_watched = 2131821016;

  /**
   * Unlike schedule_week_, the watch_introduction_week_ fields have numeric suffixes 0 to 6 with
   * consecutive values. So here week_k equals 2131821017 plus k; for example, week_4 is
   * 2131821021. No rule in the class keeps this true.
   */
  public static final int watch_introduction_week_0 = 2131821017;

  public static final int watch_introduction_week_1 = 2131821018;

  public static final int watch_introduction_week_2 = 2131821019;

  public static final int watch_introduction_week_3 = 2131821020;

  public static final int watch_introduction_week_4 = 2131821021;

  public static final int watch_introduction_week_5 = 2131821022;

  public static final int watch_introduction_week_6 = 2131821023;

  public static final int watch_landscape_in_fullscreen = 2131821024;

  public static final int watch_portrait_exit_fullscreen = 2131821025;

  public static final int watch_sub_reply = 2131821026;

  /**
   * The six watch_tab_ fields run from 2131821027 to 2131821032. watch_tab_comments_empty sits
   * between comments and details because a prefix sorts first.
   */
  public static final int watch_tab_character = 2131821027;

  public static final int watch_tab_comments = 2131821028;

  public static final int watch_tab_comments_empty = 2131821029;

  public static final int watch_tab_details = 2131821030;

  public static final int watch_tab_introduction = 2131821031;

  public static final int watch_tab_review = 2131821032;

  /**
   * webview_refresh, at 2131821034, holds the highest value in the class.
   */
  public static final int webview_open_in_browser = 2131821033;

  public static final int webview_refresh = 2131821034;

  /**
   * The constructor is private, so the class cannot be instantiated and code reads the static
   * fields directly.
   */
  private R$string() {}
}
