/*
 * Identifies customizable rider and motorcycle skin items, each with a string key. Lookups go from
 * key to constant and from constant to a derived material key, and two subset arrays split the
 * items by owner.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum UserSkinItemType {

  HELMET("helmet"),
  GLOVES("gloves"),
  BOOTS("boots"),
  KEVLAR("kevlar"),
  GOGGLES("goggles"),
  NECK_BRACE("neckBrace"),
  BOTTLE("bottle"),
  CAP("cap"),
  FACE("face"),
  NUMBER("number"),

  COVER("cover"),
  REAR_WHEEL_COVER("rearWheelCover"),
  FENDERS("fenders"),
  HANDLEBAR_COVER("handlebarCover"),
  CHAIN_GUARD("chainGuard"),
  EXHAUST_COVER("exhaustCover"),
  CABLES("cables"),
  FORK_RUBBER("forkRubber"),
  GRIPS("grips"),
  WHEEL_HUBS("wheelHubs"),
  WHEEL_RIMS("wheelRims"),
  WHEEL_SPOKES("wheelSpokes"),
  FORK("fork"),
  REAR_RACK("rearRack");

  /**
   * VALUES backs fromKeyName's search.
   */
  public static UserSkinItemType[] VALUES = values();

  /**
   * Rider gear subset; FACE and NUMBER belong to neither this array nor MOTO_VALUES.
   */
  public static UserSkinItemType[] RIDER_VALUES = new UserSkinItemType[]{
      HELMET, GLOVES, BOOTS, KEVLAR,
      GOGGLES, NECK_BRACE, BOTTLE, CAP,
  };

  public static UserSkinItemType[] MOTO_VALUES = new UserSkinItemType[]{
      COVER, REAR_WHEEL_COVER, FENDERS, HANDLEBAR_COVER,
      CHAIN_GUARD, EXHAUST_COVER, CABLES, FORK_RUBBER,
      GRIPS, WHEEL_HUBS, WHEEL_RIMS, WHEEL_SPOKES,
      FORK, REAR_RACK
  };

  private final String _keyName;

  UserSkinItemType(String keyName) {
    _keyName = keyName;
  }

  /**
   * A linear search with an exact, case-sensitive match: neckBrace finds NECK_BRACE, but
   * NECKBRACE, any unknown key or a null key returns null.
   */
  public static UserSkinItemType fromKeyName(String keyName) {
    for (UserSkinItemType itemType : VALUES) {
      if (itemType.getKeyName().equals(keyName)) {
        return itemType;
      }
    }
    return null;
  }

  public String getKeyName() {
    return _keyName;
  }

  /**
   * Appends _material to the key, so helmet becomes helmet_material.
   */
  public String getMaterialKeyName() {
    return _keyName + "_material";
  }
}
