/*
 * The two kinds of ad consent: personalized or non-personalized.
 */
package pl.fennoria.speedwaychallenge22.mobile.others;

public enum AdsType {
    Personalized,
    NonPersonalized
}
