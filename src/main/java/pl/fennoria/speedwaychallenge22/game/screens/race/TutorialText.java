/*
 * Builds translation keys by appending an index to fixed prefixes and resolves them through the
 * shared Translator. For example, tutorialInfo(3) looks up "TutorialInfo3", while tutorial(3) adds
 * an underscore and looks up "Tutorial_3".
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class TutorialText {
    protected Translator strings;

    public TutorialText(Translator strings) {
        this.strings = strings;
    }

    public String tutorialFinish(int index) {
        return strings.translate("TutorialFinish" + index);
    }

    public String tutorialInfo(int index) {
        return strings.translate("TutorialInfo" + index);
    }

    /**
     * The only lookup without an index: its key is fixed, so it is resolved exactly as written.
     */
    public String tutorialMainMenuInfoLast() {
        return strings.translate("TutorialMainMenuInfo_Last");
    }

    public String tutorialMainMenuPlayer(int i) {
        return strings.translate("TutorialMainMenuPlayer" + i);
    }

    public String tutorialMainMenuTeam(int i) {
        return strings.translate("TutorialMainMenuTeam" + i);
    }

    public String tutorialMainMenuInfo(int index) {
        return strings.translate("TutorialMainMenuInfo" + index);
    }

    public String tutorialMainMenuOnline(int index) {
        return strings.translate("TutorialMainMenuOnline" + index);
    }

    public String tutorial(int index) {
        return strings.translate("Tutorial_" + index);
    }
}
