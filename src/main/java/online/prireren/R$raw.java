/*
 * Holds three consecutive static int constants, 2131755009 to 2131755011, for raw entries.
 */
package online.prireren;

public final class R$raw {
  public static final int ic_alpha_1px = 2131755009;

  public static final int ic_black_1px = 2131755010;

  public static final int ic_gray_1px = 2131755011;

  private R$raw() {}
}
