/*
 * Knockout rounds in play order, each giving its match count and its neighbouring rounds.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum RoundType {
    PreQuarterfinal,
    Quarterfinal,
    Semifinal,
    Final;
    /**
     * Ordinals outside the constant range give null instead of throwing.
     */
    private RoundType byOrdinal(int ord) {
        RoundType[] vals = RoundType.values();
        return ord >= 0 && ord < vals.length ? vals[ord] : null;
    }
    /**
     * Matches halve each round, from 8 down to 1; the trailing return 0 only satisfies the
     * compiler.
     */
    public int getMatchCount() {
        switch (this) {
            case PreQuarterfinal: return 8;
            case Quarterfinal: return 4;
            case Semifinal: return 2;
            case Final: return 1;
        }
        return 0;
    }
    /**
     * Final.next() and PreQuarterfinal.previous() both return null.
     */
    public RoundType next() { return byOrdinal(ordinal() + 1); }
    public RoundType previous() { return byOrdinal(ordinal() - 1); }
}
