/*
 * Holds one static final int per named font in a final, non-instantiable class; values rise
 * alphabetically.
 */
package online.prireren;

public final class R$font {
  public static final int d_din_bold = 2131296256;

  public static final int din_medium = 2131296257;

  public static final int lucida_console = 2131296258;

  public static final int makinas_4_flat = 2131296259;

  public static final int xx_din_regular = 2131296261;

  private R$font() {}
}
