/*
 * Holds four consecutive static int constants, 2132017152 to 2132017155, in alphabetical name
 * order, in a final class.
 */
package online.prireren;

public final class R$xml {
  public static final int backup_rules = 2132017152;

  public static final int data_extraction_rules = 2132017153;

  public static final int filepath = 2132017154;

  public static final int network_security_config = 2132017155;

  private R$xml() {}
}
