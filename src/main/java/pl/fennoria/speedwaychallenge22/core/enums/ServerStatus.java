/*
 * Server availability states, restored from their ordinal through a cached values array; an
 * unknown index throws.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum ServerStatus {
  DISABLED, ENABLED, CURRENT_VERSION;

  private static final ServerStatus[] _serverStatuses = ServerStatus.values();

  public static ServerStatus fromIndex(int i) {
    return _serverStatuses[i];
  }
}
