/*
 * Shows a preview of the race track held by a RaceSetup. The title and the country flag run across
 * the top, the track miniature sits in a frame on the left, and a TrackInfoPanel filled from the
 * same setup sits on the right. When RewardCatalog has a reward for the track, a strip image shows
 * under the miniature, and clicking it opens a dialog with the reward's localized description.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.screens.base.RewardCatalog;
import pl.fennoria.speedwaychallenge22.game.screens.base.RewardInfo;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TrackInfoPanel;

public class TrackPreviewScreen extends BaseScreen
{
    public TrackPreviewScreen(BaseGame game, BaseMatch match, RaceSetup trackModel)
    {
        super(game, match, "TrackPreview");
        this.trackModel = trackModel;

        buildPreview();
    }

    private void addTrackLogo(Track track)
    {
        logoImage = uiFactory.getFlag(track.getCountry());
        logoImage.setBounds(144, 81, 160, 160);
        stage.addActor(logoImage);
    }

    private void addPreviewFrame(Track track)
    {
        frameWindow = widgets.createDefaultWindow("");
        frameWindow.setBounds(80, 300, 1040, 605);
        // The frame is only decoration, so touch is disabled. The miniature added next draws on
        // top of it, inset 20 pixels at the sides, 30 at the bottom and 25 at the top.
        frameWindow.setTouchable(Touchable.disabled);
        stage.addActor(frameWindow);

        Texture texture = game.getPlatform().getPhysicsAssets().getMiniature(track);
        trackImage = new Image(texture);
        trackImage.setBounds(100, 330, 1000, 550);
        stage.addActor(trackImage);

        clickOverlay = new Image();
        // The overlay starts hidden, so tracks without a reward show nothing, and an invisible
        // actor also takes no clicks.
        clickOverlay.setVisible(false);
        clickOverlay.setBounds(460, 265, 1000, 100);

        clickOverlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The reward is looked up again from trackModel at click time. That is the same
                // track buildPreview passed in, so it finds the reward that made the overlay
                // visible.
                RewardInfo info = RewardCatalog.findReward(trackModel.getRace().getTrack());

                if (info != null)
                {
                    // The dialog offers a single localized Ok choice.
                    showDialog(widgets.createDefaultChoiceDialog(localize(info.getDescription()), new String[] { localize("Ok") }, null));
                }
            }
        });

        // A track with a reward shows the reward strip, which opens its description.
        RewardInfo reward = RewardCatalog.findReward(track);
        if (reward != null)
        {
            clickOverlay.setDrawable(uiFactory.getScreenImage(reward).getDrawable());
            clickOverlay.setVisible(true);
        }

        // The overlay is added last among the preview pieces, so it draws above the frame. Its y
        // range of 265–365 overlaps the frame's lower edge at 300.
        stage.addActor(clickOverlay);
    }

    private void addTrackPanel()
    {
        TrackInfoPanel trackInfoPanel = new TrackInfoPanel(game, model, widgets);
        // The panel is filled from the setup before it is placed, and its bounds are set after it
        // has been added to the stage.
        trackInfoPanel.update(trackModel);

        stage.addActor(trackInfoPanel);
        trackInfoPanel.setBounds(1150, 300, 750, 605);
    }

    private void addTrackTitle(Track track)
    {
        titleLabel = widgets.createXLargeLabel(track.getTitle(), Align.left);
        titleLabel.setBounds(352, 81, 1138, 160);
        stage.addActor(titleLabel);
    }

    private void buildPreview()
    {
        Track track = trackModel.getRace().getTrack();

        addTrackTitle(track);
        addTrackLogo(track);
        addPreviewFrame(track);
        addTrackPanel();
    }

    private RaceSetup trackModel;

    private Label titleLabel;
    private Image logoImage;
    private Image trackImage;
    private Window frameWindow;
    private Image clickOverlay;

}
