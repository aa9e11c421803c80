/*
 * Outcome of comparing server and client data, decoded from an ordinal by fromIndex; the constant
 * order fixes each index.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum ServerClientCompareResult {
  CLIENT_NEWER, SERVER_NEWER, EQUAL;

  private static final ServerClientCompareResult[] VALUES = values();

  public static ServerClientCompareResult fromIndex(int index) {
    return VALUES[index];
  }
}
