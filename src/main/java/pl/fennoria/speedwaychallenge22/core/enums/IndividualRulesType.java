/*
 * Names the rule sets an individual competition can follow.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum IndividualRulesType {
  License, Training,
  ICC, ICCJ,
  SGP, SGPC,
  LocalInd,
  IWJC,
  GoldenHelmet, SilverHelmet, BronzeHelmet;
}
