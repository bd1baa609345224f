/*
 * Holds one static final int per named color in a final class whose private constructor blocks
 * instances, so every use reads a static field. Each field is a compile-time constant, so javac
 * copies its value into any class that reads it, and it can serve as a switch case label. A class
 * compiled against an old value keeps that value until it is recompiled. Values rise with the
 * alphabetical order of the names.
 */
package online.prireren;

public final class R$color {
  public static final int action_menu_border = 2131099675;

  public static final int black = 2131099682;

  /**
   * The black_alpha suffixes sort as text (10, 100, 15, 2, 20 and so on), and the values climb by
   * one in that order. black_alpha2 is 2131099686, three above black_alpha10, so an opacity number
   * cannot be turned into its field by arithmetic.
   */
  public static final int black_alpha10 = 2131099683;

  public static final int black_alpha100 = 2131099684;

  public static final int black_alpha15 = 2131099685;

  public static final int black_alpha2 = 2131099686;

  public static final int black_alpha20 = 2131099687;

  public static final int black_alpha25 = 2131099688;

  public static final int black_alpha30 = 2131099689;

  public static final int black_alpha35 = 2131099690;

  public static final int black_alpha40 = 2131099691;

  public static final int black_alpha5 = 2131099692;

  public static final int black_alpha50 = 2131099693;

  public static final int black_alpha55 = 2131099694;

  public static final int black_alpha60 = 2131099695;

  public static final int black_alpha70 = 2131099696;

  public static final int black_alpha75 = 2131099697;

  public static final int black_alpha80 = 2131099698;

  public static final int black_alpha84 = 2131099699;

  public static final int black_alpha88 = 2131099700;

  public static final int black_alpha94 = 2131099701;

  public static final int black_alpha96 = 2131099702;

  public static final int black_alpha98 = 2131099703;

  /**
   * The values jump here from 2131099703 to 2131099773, so they rise but are not contiguous.
   */
  public static final int global_basic_bg = 2131099773;

  public static final int item_bg = 2131099776;

  public static final int main_color = 2131099777;

  public static final int purple_200 = 2131099874;

  public static final int purple_500 = 2131099875;

  public static final int purple_700 = 2131099876;

  public static final int tags_baha = 2131099890;

  public static final int tags_hmt = 2131099891;

  public static final int tags_mainland = 2131099892;

  public static final int tags_original = 2131099893;

  public static final int tags_r18 = 2131099894;

  public static final int teal_200 = 2131099895;

  public static final int teal_700 = 2131099896;

  public static final int transparent = 2131099901;

  public static final int white = 2131099904;

  /**
   * The white_alpha fields repeat the same 21 suffixes in the same text order.
   */
  public static final int white_alpha10 = 2131099905;

  public static final int white_alpha100 = 2131099906;

  public static final int white_alpha15 = 2131099907;

  public static final int white_alpha2 = 2131099908;

  public static final int white_alpha20 = 2131099909;

  public static final int white_alpha25 = 2131099910;

  public static final int white_alpha30 = 2131099911;

  public static final int white_alpha35 = 2131099912;

  public static final int white_alpha40 = 2131099913;

  public static final int white_alpha5 = 2131099914;

  public static final int white_alpha50 = 2131099915;

  public static final int white_alpha55 = 2131099916;

  public static final int white_alpha60 = 2131099917;

  public static final int white_alpha70 = 2131099918;

  public static final int white_alpha75 = 2131099919;

  public static final int white_alpha80 = 2131099920;

  public static final int white_alpha84 = 2131099921;

  public static final int white_alpha88 = 2131099922;

  public static final int white_alpha94 = 2131099923;

  public static final int white_alpha96 = 2131099924;

  public static final int white_alpha98 = 2131099925;

  private R$color() {}
}
