/*
 * Shows a one-page screen that asks whether ads may be personalized and records the answer. The
 * constructor lays out a query label, a wrapped description, two side-by-side buttons and a gold
 * privacy link on the stage. Each button writes an AdsType into the game options, passes a sound
 * flag to the game, refreshes the parent options screen when there is one, and goes back. The
 * optional parent decides both a constructor argument and what the back action does: with no
 * parent, going back exits the app.
 */
package app.ads.consent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.mobile.screen.MobileGameScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.OptionsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.mobile.others.AdsType;

public class AdConsentDialog extends BaseScreen {
    private MobileGameScreen game2;
    private OptionsScreen parentScreen;

    public AdConsentDialog(MobileGameScreen game) {
        this(game, null);
    }

    /**
     * The "no thanks" path stores NonPersonalized and passes true to setSound, the opposite flag
     * to choosePersonalizedAds.
     */
    private void chooseNonPersonalizedAds() {
        game2.getOptions().setAdsType(AdsType.NonPersonalized);
        game2.setSound(true);
        closeConsent();
    }

    private void choosePersonalizedAds() {
        game2.getOptions().setAdsType(AdsType.Personalized);
        game2.setSound(false);
        closeConsent();
    }

    /**
     * Refreshing the parent lets a settings screen redraw its ads label from the option just
     * stored; a dialog shown without a parent skips this step.
     */
    private void closeConsent() {
        if (parentScreen != null) {
            parentScreen.refreshValues();
        }
        goBack();
    }

    private void addDescriptionLabel() {
        Label description = widgets.createNormalAlignedLabel(localize("AdConsentDescription"), Align.center);
        // The description spans y 430 to 830, directly below the query label that starts at 830,
        // and x 100 to 1820.
        description.setBounds(100, 430, 1720, 400);
        description.setWrap(true);
        stage.addActor(description);
    }

    private void addNoThanksButton() {
        Actor noButton = widgets.createDefaultTextButton(localize("NoThankYou"));
        // Sits right of the OK button: OK covers x 400 to 900 and this one x 1000 to 1500, both at
        // y 280 with a gap of 100 between them.
        noButton.setBounds(1000, 280, 500, 100);
        noButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                chooseNonPersonalizedAds();
            }
        });
        stage.addActor(noButton);
    }

    private void addPrivacyPolicyLink() {
        Actor privacy = widgets.createNormalColoredAlignedLabel(localize("ShowOurPrivacyPolicy"), WidgetFactory.GOLD, Align.center);
        privacy.setBounds(100, 80, 1720, 100);
        privacy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openPrivacyPolicy();
            }
        });
        stage.addActor(privacy);
    }

    private void addQueryLabel() {
        Label query = widgets.createLargeAlignedLabel(localize("AdConsentQuery"), Align.center);
        query.setBounds(100, 830, 1720, 100);
        query.setWrap(true);
        stage.addActor(query);
    }

    private void addOkButton() {
        Actor okButton = widgets.createDefaultTextButton(localize("OK"));
        okButton.setBounds(400, 280, 500, 100);
        okButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                choosePersonalizedAds();
            }
        });
        stage.addActor(okButton);
    }

    private void buildLayout() {
        addQueryLabel();
        addDescriptionLabel();
        addOkButton();
        addNoThanksButton();
        addPrivacyPolicyLink();
    }

    private void openPrivacyPolicy() {
        // Opens the policy page outside the game through the platform's URI handler; no state of
        // the dialog changes.
        Gdx.net.openURI("http://www.studio-site.example/polityka_prywatnosci.html");
    }

    @Override
    public void onBack() {
        // Without a parent screen the dialog was shown at startup, so backing out quits the app
        if (parentScreen != null) {
            super.onBack();
        } else {
            Gdx.app.exit();
        }
    }

    public AdConsentDialog(MobileGameScreen game, OptionsScreen parentScreen) {
        // The last argument is true only when the dialog is opened from an options screen.
        super(game, null, "PersonalizeYourAdExperience", parentScreen != null);
        // The layout is built before game2 and parentScreen are set; the button listeners read
        // those fields only when clicked, after the constructor has finished.
        buildLayout();
        game2 = game;
        this.parentScreen = parentScreen;
        hideTopButtons();
    }
}
