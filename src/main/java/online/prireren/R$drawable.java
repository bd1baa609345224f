/*
 * Holds one static final int per named drawable in a final, non-instantiable class, so each field
 * is read statically, and javac inlines its value into any class compiled against it. Values rise
 * in the alphabetical order of the names but skip in places. Frame sets such as the loading
 * animations are separate fields with no array grouping them, so code that wants a sequence has to
 * list the fields itself.
 */
package online.prireren;

public final class R$drawable {
  /**
   * Only odd suffixes exist, 1 to 9, yet the values are consecutive from 2131230808 to 2131230812,
   * so bili_anim_tv_chan_5 is the third frame in value order, not the fifth.
   */
  public static final int bili_anim_tv_chan_1 = 2131230808;

  public static final int bili_anim_tv_chan_3 = 2131230809;

  public static final int bili_anim_tv_chan_5 = 2131230810;

  public static final int bili_anim_tv_chan_7 = 2131230811;

  public static final int bili_anim_tv_chan_9 = 2131230812;

  public static final int design_ic_visibility = 2131230822;

  public static final int design_ic_visibility_off = 2131230823;

  /**
   * Each _hide field sorts straight after its base name, so ic_22 is 2131230905 and ic_22_hide is
   * 2131230906.
   */
  public static final int ic_22 = 2131230905;

  public static final int ic_22_hide = 2131230906;

  public static final int ic_33 = 2131230907;

  public static final int ic_33_hide = 2131230908;

  public static final int ic_about = 2131230909;

  public static final int ic_action_bar = 2131230910;

  public static final int ic_back = 2131230911;

  public static final int ic_back_2 = 2131230912;

  public static final int ic_baseline_calendar_month_24 = 2131230913;

  public static final int ic_baseline_history_24 = 2131230914;

  public static final int ic_baseline_home_24 = 2131230915;

  public static final int ic_baseline_person_24 = 2131230916;

  /**
   * ic_battery_charging and ic_battery_empty (2131230917, 2131230918) are distinct from
   * player_battery_charging_icon and player_battery_empty_icon (2131231060, 2131231061); the two
   * pairs do not share values.
   */
  public static final int ic_battery_charging = 2131230917;

  public static final int ic_battery_empty = 2131230918;

  public static final int ic_bgm_drop = 2131230919;

  public static final int ic_bgm_drop_2 = 2131230920;

  public static final int ic_bgm_star = 2131230921;

  public static final int ic_bgm_want = 2131230922;

  public static final int ic_bgm_watched = 2131230923;

  /**
   * The values skip here, from 2131230923 for ic_bgm_watched to 2131230930. They skip again before
   * ic_launcher_background and before ic_nav_history, so neighbouring fields need not differ by
   * one.
   */
  public static final int ic_checked = 2131230930;

  public static final int ic_close = 2131230932;

  public static final int ic_donate = 2131230933;

  public static final int ic_empty = 2131230934;

  public static final int ic_image_error = 2131230935;

  public static final int ic_image_placeholder = 2131230936;

  public static final int ic_launcher_background = 2131230938;

  public static final int ic_launcher_foreground = 2131230939;

  /**
   * The three frames carry zero-padded suffixes, so their text order and numeric order agree, and
   * the values run 2131230940, 2131230941, 2131230942.
   */
  public static final int ic_loading_anime_01 = 2131230940;

  public static final int ic_loading_anime_02 = 2131230941;

  public static final int ic_loading_anime_03 = 2131230942;

  public static final int ic_login_clear = 2131230943;

  public static final int ic_logout = 2131230944;

  public static final int ic_menu_user_default = 2131230945;

  public static final int ic_nav_history = 2131230950;

  public static final int ic_nav_home = 2131230951;

  public static final int ic_nav_home_active = 2131230952;

  public static final int ic_nav_logo = 2131230953;

  public static final int ic_nav_mine = 2131230954;

  public static final int ic_nav_mine_active = 2131230955;

  public static final int ic_nav_schedule = 2131230956;

  /**
   * The four mode icons take consecutive values 2131230957 to 2131230960 in the order auto,
   * loop_list, loop_single, pause. That order is alphabetical and says nothing about any playback
   * order.
   */
  public static final int ic_notification_mode_auto = 2131230957;

  public static final int ic_notification_mode_loop_list = 2131230958;

  public static final int ic_notification_mode_loop_single = 2131230959;

  public static final int ic_notification_mode_pause = 2131230960;

  public static final int ic_notification_next = 2131230961;

  public static final int ic_notification_pause = 2131230962;

  public static final int ic_notification_play = 2131230963;

  public static final int ic_notification_prev = 2131230964;

  public static final int ic_play_times = 2131230965;

  public static final int ic_player_back = 2131230966;

  public static final int ic_player_brightness = 2131230967;

  public static final int ic_player_cast = 2131230968;

  public static final int ic_player_fullscreen = 2131230969;

  public static final int ic_player_lock = 2131230970;

  public static final int ic_player_menu = 2131230971;

  public static final int ic_player_mute = 2131230972;

  public static final int ic_player_next = 2131230973;

  public static final int ic_player_pause = 2131230974;

  /**
   * ic_player_pip comes before its longer-named siblings (close, forward, reduction, rewind)
   * because a prefix sorts ahead of any name that extends it; the five run from 2131230975 to
   * 2131230979.
   */
  public static final int ic_player_pip = 2131230975;

  public static final int ic_player_pip_close = 2131230976;

  public static final int ic_player_pip_forward = 2131230977;

  public static final int ic_player_pip_reduction = 2131230978;

  public static final int ic_player_pip_rewind = 2131230979;

  public static final int ic_player_play = 2131230980;

  public static final int ic_player_screenshot = 2131230981;

  public static final int ic_player_seekbar = 2131230982;

  public static final int ic_player_settings_bg_play = 2131230983;

  public static final int ic_player_settings_cast = 2131230984;

  public static final int ic_player_settings_cc = 2131230985;

  public static final int ic_player_settings_daltonism = 2131230986;

  public static final int ic_player_settings_feedback = 2131230987;

  public static final int ic_player_settings_flip = 2131230988;

  public static final int ic_player_settings_pip = 2131230989;

  public static final int ic_player_settings_skip = 2131230990;

  public static final int ic_player_settings_timer = 2131230991;

  public static final int ic_player_share = 2131230992;

  public static final int ic_player_sound_off = 2131230993;

  public static final int ic_player_sound_on = 2131230994;

  public static final int ic_player_unlock = 2131230995;

  public static final int ic_qr_loading = 2131230996;

  public static final int ic_qr_scan = 2131230997;

  public static final int ic_right_1 = 2131230998;

  public static final int ic_right_2 = 2131230999;

  public static final int ic_scan_border = 2131231000;

  public static final int ic_schedule_clock = 2131231001;

  public static final int ic_search = 2131231002;

  public static final int ic_settings = 2131231003;

  public static final int ic_share_1 = 2131231004;

  public static final int ic_share_2 = 2131231005;

  /**
   * The three star shapes are consecutive: border is 2131231006, full is 2131231007 and half is
   * 2131231008.
   */
  public static final int ic_star_border = 2131231006;

  public static final int ic_star_full = 2131231007;

  public static final int ic_star_half = 2131231008;

  public static final int ic_sub_tg = 2131231009;

  public static final int ic_sub_tg_2 = 2131231010;

  public static final int ic_subscribed_btn_pre = 2131231011;

  public static final int ic_switch_off = 2131231012;

  public static final int ic_switch_on = 2131231013;

  public static final int ic_unsubscribe_btn_pre = 2131231014;

  public static final int ic_user_avatar_default = 2131231015;

  public static final int ic_warning_triangle = 2131231016;

  /**
   * A long jump precedes this field, from 2131231016 for ic_warning_triangle to 2131231059.
   */
  public static final int page_load_failed = 2131231059;

  public static final int player_battery_charging_icon = 2131231060;

  public static final int player_battery_empty_icon = 2131231061;

  public static final int search_failed = 2131231062;

  /**
   * search_loading_0 and search_loading_1 are adjacent, at 2131231063 and 2131231064.
   */
  public static final int search_loading_0 = 2131231063;

  public static final int search_loading_1 = 2131231064;

  /**
   * The eight tv_loading frames are consecutive, so here tv_loading_0k equals 2131231068 plus k;
   * for example, tv_loading_05 is 2131231073. The class states no rule that keeps this relation,
   * so each frame is best read through its own field.
   */
  public static final int tv_loading_01 = 2131231069;

  public static final int tv_loading_02 = 2131231070;

  public static final int tv_loading_03 = 2131231071;

  public static final int tv_loading_04 = 2131231072;

  public static final int tv_loading_05 = 2131231073;

  public static final int tv_loading_06 = 2131231074;

  public static final int tv_loading_07 = 2131231075;

  public static final int tv_loading_08 = 2131231076;

  /**
   * The private constructor and the final class leave the static fields as the only way in.
   */
  private R$drawable() {}
}
