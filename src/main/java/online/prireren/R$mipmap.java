/*
 * Holds two static int constants, ic_launcher and ic_launcher_round, with adjacent values.
 */
package online.prireren;

public final class R$mipmap {
  public static final int ic_launcher = 2131623936;

  public static final int ic_launcher_round = 2131623937;

  private R$mipmap() {}
}
