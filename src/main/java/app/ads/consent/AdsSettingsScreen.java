/*
 * Extends the options screen with two rows: a button that opens the ad consent dialog with this
 * screen as its parent, and a checkbox for race arrows. The dialog calls refreshValues on this
 * screen when it closes, so the button label then shows the stored choice and its date. The
 * checkbox state is written to MobilePreferences only when the user backs out.
 */
package app.ads.consent;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.mobile.screen.MobileGameScreen;
import app.mobile.store.MobilePreferences;
import pl.fennoria.speedwaychallenge22.game.screens.career.OptionsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.mobile.others.GDPRConsent;

public class AdsSettingsScreen extends OptionsScreen {
    private TextButton adsButton;
    private CheckBox raceArrowsBox;
    private MobileGameScreen game4;

    public AdsSettingsScreen(MobileGameScreen game) {
        super(game);
        game4 = game;
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        table.row().height(110);
        table.add(createRowLabel(localize("ShowingAds")));
        adsButton = widgets.createDefaultTextButton(localize("Change"));
        adsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pushScreen(new AdConsentDialog(game4, AdsSettingsScreen.this));
            }
        });
        // The button spans two columns and an empty cell follows, so this row fills the label plus
        // three columns, the same width as the checkbox row below with its colspan of 3.
        table.add(adsButton).colspan(2).width(810).height(100).left();
        table.add();
        table.row().height(110);
        table.add(createRowLabel(localize("ShowRaceArrows")));
        raceArrowsBox = createCheckBox(MobilePreferences.getInstance().isShowArrows());
        table.add(raceArrowsBox).left().height(100).colspan(3);
    }

    @Override
    public void refreshValues() {
        super.refreshValues();
        GDPRConsent adsType = game4.getOptions().getConsent();
        if (adsType != null) {
            // The enum constant's name serves as the localization key, so a Personalized consent
            // shows localize("Personalized") followed by the consent date in parentheses.
            adsButton.setText(localize(adsType.getAdsType().name()) + " (" + adsType.getConsentDate().toString() + ")");
        } else {
            adsButton.setText(localize("Change"));
        }
    }

    @Override
    public void onBack() {
        super.onBack();
        boolean arrows = raceArrowsBox.isChecked();
        MobilePreferences.getInstance().setShowArrows(arrows);
    }
}
