/*
 * Enumerates distribution stores and maps an ordinal index back to its constant.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum DistributionStore {
    GOOGLE_PLAY, APP_STORE, STEAM, HUAWEI;

    /**
     * Cached once so fromIndex does not copy the array on each call; an out-of-range index throws.
     */
    private static final DistributionStore[] __DISTRIBUTION_STORES = DistributionStore.values();

    public static DistributionStore fromIndex(int index) {
        return __DISTRIBUTION_STORES[index];
    }
}
