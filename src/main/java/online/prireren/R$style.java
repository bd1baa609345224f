/*
 * Holds a single static int constant, Theme_Kotlin, in a non-instantiable class.
 */
package online.prireren;

public final class R$style {
  public static final int Theme_Kotlin = 2131886537;

  private R$style() {}
}
