package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

/**
 * The three helmet championships of a season.
 */
public enum HelmetChampionshipType {
    GOLDEN_HELMET, SILVER_HELMET, BRONZE_HELMET
}
