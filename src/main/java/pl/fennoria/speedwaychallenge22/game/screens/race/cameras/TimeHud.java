/*
 * Extends RaceHud with a ping readout and icon near the bottom right and hides the back button.
 * Most update calls are routed onto the libGDX render thread with Gdx.app.postRunnable, so callers
 * on other threads (such as network callbacks) never touch scene2d actors directly. Each posted
 * runnable runs at the start of a later frame, in the order it was posted, so a call takes effect
 * later, not at once. Invitation and rider-removed notices go through showMessage2, which shows
 * the notification card and hides it again after six seconds.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHud;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceStandings;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import app.assets.GameResources;
import app.cloudsync.OnlineClient;

public class TimeHud extends RaceHud {
    private Label timeLabel2;
    private Image icon;
    /**
     * The online client supplies the ping time and the latency threshold check shown by updateHud.
     */
    private OnlineClient timer;

    public TimeHud(MenuSkin skinData, GameResources assets, Translator translator, SpriteBatch spriteBatch, RaceStandings raceStandings, OnlineClient timer) {
        super(skinData, assets, translator, spriteBatch, raceStandings);
        this.timer = timer;
    }


    private void showMessage2(String text) {
        float vertMargin = 74f;
        float logoWidth = 5f;
        // The sequence makes the card visible, waits 6 seconds, then hides it. The card's actions
        // only advance while the stage acts on it.
        VisibleAction visible = new VisibleAction();
        visible.setVisible(true);
        VisibleAction invisible = new VisibleAction();
        invisible.setVisible(false);
        notificationCard.addAction(new SequenceAction(visible, new DelayAction(6f), invisible));
        // 574 is passed as width, with 5 and the 74 margin as the remaining layout values.
        notificationCard.showTimed(574f, text, logoWidth, vertMargin);
    }


    @Override
    protected void layoutActors() {
        super.layoutActors();
        // The label is placed 160 from the right edge and is 150 wide, which leaves the 10 margin.
        // The 80-wide icon sits another 90 to the left, with a 10 gap before the label.
        float margin = 10f;
        float extraWidth = 150f;
        float extraRight = margin + extraWidth;
        float y = 10f;
        placeActor(timeLabel2, getRightX() - extraRight, y);
        placeActor(icon, getRightX() - extraRight - 90f, y);
    }

    // The following overrides forward the updates to the render thread
    @Override
    public void updateRiderLabel(final SteeredRider rider) {
        // TimeHud.super inside the anonymous class calls RaceHud's method, not this override, so
        // the work is posted once and never posted again. The final parameter is captured for the
        // later run.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateRiderLabel(rider);
            }
        });
    }

    @Override
    public void updateRiderTime(final SteeredRider rider) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateRiderTime(rider);
            }
        });
    }

    @Override
    public void updateTimeGap(final SteeredRider rider) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateTimeGap(rider);
            }
        });
    }

    @Override
    public void updateRaceState(final RaceState state) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateRaceState(state);
            }
        });
    }

    @Override
    public void updateRiderState(final RuntimeRiderState state) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateRiderState(state);
            }
        });
    }

    @Override
    protected void updateHud(float delta) {
        super.updateHud(delta);
        // Refreshed on each HUD update without posting. A ping of 85 shows as "85 ms", in the
        // accent colour when below the threshold and red otherwise.
        timeLabel2.setText(String.valueOf(timer.getPingTime()) + " ms");
        if (timer.isLatencyBelowThreshold())
            timeLabel2.setColor(WidgetFactory.ACCENT_ALT);
        else
            timeLabel2.setColor(Color.RED);
    }

    @Override
    public void fadeLights() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.fadeLights();
            }
        });
    }

    @Override
    public void clearRiderTimes() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.clearRiderTimes();
            }
        });
    }

    public void showInvitationReceived(String[] player_id) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The same translated notice is shown whatever ids are passed.
                showMessage2(translator.translate("OnlineInvitationReceived"));
            }
        });
    }

    @Override
    public void turnOnLight(final int index) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.turnOnLight(index);
            }
        });
    }

    public void showInvitationRemoved() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                showMessage2(translator.translate("OnlineInvitationRemoved"));
            }
        });
    }

    @Override
    protected void createActors() {
        super.createActors();
        // The icon comes from the shader assets of resources, not from assets.
        icon = resources.getShaderAssets().getOnlinePingIcon();
        icon.setSize(80f, 80f);

        timeLabel2 = new Label("", skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL));
        timeLabel2.setSize(150f, 80f);
        // The base back button is hidden in this HUD.
        backButton.setVisible(false);
    }

    public void showRiderRemoved(final SteeredRider rider) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The rider's name is read when the runnable runs, not when the call is made.
                showMessage2(translator.translate("RiderRemoved") + ": " + rider.getRiderData().getRider().getName());
            }
        });
    }

    @Override
    public void updateRiderNames() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.updateRiderNames();
            }
        });
    }

    @Override
    public void clearStatusLabel() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TimeHud.super.clearStatusLabel();
            }
        });
    }
}
