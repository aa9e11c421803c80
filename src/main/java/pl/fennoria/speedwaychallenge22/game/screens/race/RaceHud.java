/*
 * Builds and drives the race HUD as a scene2d stage: rider ranking cards, a message banner with a
 * state icon, a timer, four start lights over a logo, team entry cards, an optional balance bar,
 * steering arrows and spectator camera buttons. The constructor loads drawables and createActors
 * builds every widget from the RaceStandings data. Nothing reaches the stage until onResize runs
 * layoutActors, which clears the stage and re-adds each widget. Each renderStage call reorders
 * rider cards and refreshes the timer and balance marker unless paused, then acts and draws. The
 * hit-test methods work in stage coordinates.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import app.archive.NumberFormatter;
import app.assets.GameResources;
import app.skin.RaceTextures;
import app.skin.TeamLogoTextures;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class RaceHud {
    /**
     * Gap in stage units between widgets and the viewport edges; it is static and non-final, so a
     * change affects every RaceHud and takes effect at the next layout.
     */
    protected static float margin = 10f;
    /**
     * Lap icons picked by updateLapCounter at index getRiderCount() - 2; out-of-range indexes are
     * skipped there.
     */
    private final TextureRegionDrawable[] lapDrawables;
    /**
     * Right-hand icons of the message banner, swapped in by updateRaceState as the race moves
     * through its states.
     */
    private final TextureRegionDrawable waitingDrawable;
    private final TextureRegionDrawable startDrawable;
    private final TextureRegionDrawable countdownDrawable;
    private final TextureRegionDrawable stoppedDrawable;
    /**
     * Spectator camera buttons; each stores its translation key as user object, which
     * updateSpectatorLabels translates, and all start hidden so their hit tests fail until
     * setSpectatorButtonsVisible(true).
     */
    private final ResultBanner previousRiderButton;
    private final ResultBanner nextRiderButton;
    private final ResultBanner changeCameraButton;
    private final ResultBanner zoomInButton;
    private final ResultBanner zoomOutButton;
    protected ResultBanner messageLabel;
    /**
     * Always four cards, one per start slot; list order is the on-screen order, top first, and
     * updateRiderPositions swaps entries to follow the ranking. A card's user object is its
     * RaceStanding, or null for an empty slot.
     */
    protected ArrayList<ResultBanner> riderCards;
    protected ResultBanner notificationCard;
    protected Image backButton;
    protected Image leftArrow;
    protected Image rightArrow;
    protected Image flagImage;
    protected Image progressMarker;
    protected Translator translator;
    protected WidgetFactory skinData;
    protected GameResources resources;
    protected RaceTextures assets;
    private RaceStandings standings;
    /**
     * Owned by the stage's viewport; refreshViewport resizes it, and layout reads its viewport
     * width and height.
     */
    private OrthographicCamera camera;
    protected Stage stage;
    private ResultBanner timeLabel;
    /**
     * One card per non-null team marker, each holding its Team as user object, laid out two per
     * row.
     */
    private ArrayList<ResultBanner> entryCards;
    private Image statusIcon;
    /**
     * Four start lights, created fully transparent; turnOnLight makes one opaque and fadeLights
     * fades them all.
     */
    private Image[] lights;
    private Image logoImage;

    /**
     * The drawables must be loaded before createActors, which gives the message banner
     * startDrawable, and before the spectator buttons are built. The stage starts empty, so no
     * widget appears until onResize lays them out.
     */
    public RaceHud(MenuSkin skin, GameResources resources, Translator translator, SpriteBatch batch, RaceStandings standings) {
        this.translator = translator;
        skinData = new WidgetFactory(skin, this.translator);
        this.resources = resources;
        assets = resources.getTyreAssets();
        this.standings = standings;
        camera = new OrthographicCamera();
        // ExtendViewport keeps at least 1920 by 1080 world units visible and extends one axis to
        // fit the window's aspect ratio.
        stage = new Stage(new ExtendViewport(1920f, 1080, camera), batch);
        lapDrawables = assets.getLapIcons();
        waitingDrawable = assets.getLightAmber();
        startDrawable = assets.getLightGray();
        countdownDrawable = assets.getLightGreen();
        stoppedDrawable = assets.getLightRed();
        createActors();
        previousRiderButton = createSpectatorButton(assets.getSpectatorCameraPreviousRider(), "SpectatorCameraPreviousRider");
        nextRiderButton = createSpectatorButton(assets.getSpectatorCameraNextRider(), "SpectatorCameraNextRider");
        changeCameraButton = createSpectatorButton(assets.getSpectatorCameraChange(), "SpectatorCameraChange");
        zoomInButton = createSpectatorButton(assets.getSpectatorCameraZoomIn(), "SpectatorCameraZoomIn");
        zoomOutButton = createSpectatorButton(assets.getSpectatorCameraZoomOut(), "SpectatorCameraZoomOut");
        setSpectatorButtonsVisible(false);
    }

    /**
     * Shared by the lap, stop and rider-state messages so they all use the same showTimed
     * arguments (524, 5f, 74).
     */
    private void showMessage(String text) {
        messageLabel.showTimed(524, text, 5f, 74);
    }

    /**
     * Sizes the camera to the 1920 design width and a height matched to the window's aspect ratio,
     * then rebuilds the layout from those dimensions.
     */
    private void refreshViewport() {
        camera.setToOrtho(false, getDesignWidth(), getScaledHeight());
        layoutActors();
    }

    /**
     * Walks the ranking. Wherever the card at position i belongs to another rider, it swaps that
     * card with the rider's own card in riderCards and animates both over one second by the index
     * gap times the 84-unit row pitch. Example: the leader's card at index 2 moves up 168 while
     * the card at index 0 moves down 168. A ranking longer than riderCards throws, and riders
     * without a card are left alone.
     */
    private void updateRiderPositions() {
        ArrayList<SteeredRider> ranking = standings.getRanking();
        int i = 0;
        while (i < ranking.size()) {
            SteeredRider racingRider = ranking.get(i);
            ResultBanner nameLabel = riderCards.get(i);
            // Cards are matched by identity with the rider's RaceStanding, the object stored as
            // user object in createActors.
            if (nameLabel != null && nameLabel.getUserObject() != racingRider.getRiderData()) {
                Actor swapActor = findRiderCard(racingRider.getRiderData());
                if (swapActor != null) {
                    int swapIndex = riderCards.indexOf(swapActor);
                    riderCards.set(swapIndex, nameLabel);
                    MoveByAction moveByAction = new MoveByAction();
                    moveByAction.setDuration(1f);
                    // Positive amounts move up; with cards stacked downward, moving from index i
                    // to swapIndex takes (i - swapIndex) rows.
                    moveByAction.setAmountY((i - swapIndex) * 84);
                    nameLabel.addAction(moveByAction);
                    riderCards.set(i, (ResultBanner) swapActor);
                    MoveByAction swapAction = new MoveByAction();
                    swapAction.setDuration(1f);
                    swapAction.setAmountY((swapIndex - i) * 84);
                    swapActor.addAction(swapAction);
                }
            }
            i = i + 1;
        }
    }

    private ResultBanner createSpectatorButton(TextureRegionDrawable icon, String labelText) {
        ResultBanner button = new ResultBanner(assets.getWhiteCircle(), icon, skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL), 64, 8, WidgetFactory.ACCENT_ALT);
        button.setSize(524f, 74f);
        button.setUserObject(labelText);
        return button;
    }

    private float getCenterX() {
        return camera.viewportWidth / 2f;
    }

    /**
     * Linear identity search over the cards; a null argument returns the first empty-slot card,
     * since those hold null user objects.
     */
    private ResultBanner findRiderCard(RaceStanding rider) {
        for (ResultBanner card : riderCards) {
            if (card.getUserObject() == rider) {
                return card;
            }
        }
        return null;
    }

    private float getTopY() {
        return camera.viewportHeight - margin;
    }

    /**
     * Converts the y-down screen point to stage coordinates and tests it against the actor's box
     * widened by extra on every side, with edges excluded; a hidden actor never counts as hit.
     */
    private boolean isHit(int screenX, int screenY, Actor actor, int extra) {
        if (!actor.isVisible()) {
            return false;
        }
        Vector2 pos = stage.screenToStageCoordinates(new Vector2(screenX, screenY));
        return pos.x > actor.getX() - extra
                && pos.x < actor.getX() + actor.getWidth() + extra
                && pos.y > actor.getY() - extra
                && pos.y < actor.getY() + actor.getHeight() + extra;
    }

    public boolean isBackButtonHit(int screenX, int screenY) {
        // The 84-unit margin makes the 74-unit pause button respond across a 242-unit square
        // around it.
        return isHit(screenX, screenY, backButton, 84);
    }

    public boolean isPreviousRiderHit(int screenX, int screenY) {
        return isActorHit(screenX, screenY, previousRiderButton);
    }

    public boolean isZoomInHit(int screenX, int screenY) {
        return isActorHit(screenX, screenY, zoomInButton);
    }

    public boolean isZoomOutHit(int screenX, int screenY) {
        return isActorHit(screenX, screenY, zoomOutButton);
    }

    /**
     * Clears the stage and re-adds every widget, so anything else added to the stage is dropped at
     * each resize. Positions come from the camera's current viewport, so refreshViewport must size
     * the camera first.
     */
    protected void layoutActors() {
        stage.clear();
        // Rider cards form a left column at the margin, the first 84 below the top edge and each
        // next one 84 lower (74 high plus a 10 gap), the pitch updateRiderPositions animates by.
        float currentY = getMargin();
        float currentY2 = getTopY() - 84;
        for (ResultBanner nameLabel : riderCards) {
            placeActor(nameLabel, currentY, currentY2);
            currentY2 -= 84;
        }
        float currentX;
        float markerX = getRightX();
        currentY2 = getTopY() - 84;
        // Banners on the right are aligned by their right edge: x is the right limit minus the
        // width, 724 for the message banner and 204 for the timer.
        currentY = markerX - 724f;
        placeActor(messageLabel, currentY, currentY2);
        currentY2 -= 84;
        placeActor(timeLabel, markerX - 204f, currentY2);
        // A drop of 100 leaves room for the 90-high light block.
        currentY2 -= 100;
        // The 133.2 by 75.6 logo sits 7.4 and 7.2 in from the corner of the 148 by 90 frame,
        // centring it. The four 66.67 by 40 lights tile it in a two-by-two grid at x offsets 7.4
        // and 74 and y offsets 7.2 and 42.86.
        placeActor(logoImage, 7.4f + (markerX - 148f), 7.2f + currentY2);
        placeActor(lights[0], markerX - 74f, 7.2f + currentY2);
        placeActor(lights[1], markerX - 74f, currentY2 + 42.857143f);
        placeActor(lights[2], 7.4f + (markerX - 148f), currentY2 + 42.857143f);
        placeActor(lights[3], 7.4f + (markerX - 148f), currentY2 + 7.2f);
        // Added after the logo and lights, so the frame draws over them.
        placeActor(statusIcon, markerX - 148f, currentY2);
        placeActor(backButton, markerX - 74f, currentY2 - 84);
        int index = 0;
        while (index < entryCards.size()) {
            ResultBanner entryCard = entryCards.get(index);
            currentY = getCenterX();
            // Even positions go left of centre at centre - 384 (374 width plus 10 gap), odd ones
            // at centre + 10, two per row starting 84 below the top. Example at centre 960: index
            // 0 at 576, index 1 at 970, index 2 on the second row at 576.
            currentX = index % 2 == 1 ? currentY + 10 : currentY - 384f;
            placeActor(entryCard, currentX, getTopY() - (index / 2 + 1) * 84);
            index = index + 1;
        }
        // Puts the balance bar and notification card below the entry rows: with 4 entries the
        // factor is 2.6, giving 218.4 below the top, under the second row at 168.
        float balanceY = getTopY() - (entryCards.size() / 2.0f + 0.6f) * 84;
        if (flagImage != null) {
            currentY2 = balanceY;
            // The marker starts at the same centred x and 4 above the bar; updateHud moves it
            // sideways each frame.
            placeActor(flagImage, centerX(flagImage), currentY2);
            placeActor(progressMarker, centerX(flagImage), currentY2 + 4f);
        }
        placeActor(notificationCard, centerX(notificationCard), balanceY);
        // Arrows are square at a quarter of the scaled height, e.g. 270 for a height of 1080, and
        // sit 160 in from each side edge at y 150.
        float arrowSize = getScaledHeight() / 4f;
        leftArrow.setSize(arrowSize, arrowSize);
        rightArrow.setSize(arrowSize, arrowSize);
        currentX = getMargin();
        float arrowY = 150f;
        placeActor(leftArrow, currentX + 150f, arrowY);
        placeActor(rightArrow, getDesignWidth() - (150f + currentX) - arrowSize, arrowY);
        // Spectator buttons stack upward from y 84 in steps of 84, zoom in lowest and next rider
        // highest at 420.
        float controlsX = getMargin();
        placeActor(zoomInButton, controlsX, 84f);
        placeActor(changeCameraButton, controlsX, 168f);
        placeActor(zoomOutButton, controlsX, 252f);
        placeActor(previousRiderButton, controlsX, 336f);
        placeActor(nextRiderButton, controlsX, 420f);
    }

    public void onResize() {
        refreshViewport();
    }

    public void setSpectatorButtonsVisible(boolean flag) {
        previousRiderButton.setVisible(flag);
        nextRiderButton.setVisible(flag);
        changeCameraButton.setVisible(flag);
        zoomInButton.setVisible(flag);
        zoomOutButton.setVisible(flag);
    }

    /**
     * Shows the rider's finish time on its card; riders whose slot was empty at creation have no
     * card and are skipped.
     */
    public void updateRiderLabel(SteeredRider rider) {
        ResultBanner nameLabel = findRiderCard(rider.getRiderData());
        if (nameLabel != null) {
            nameLabel.showTimed(524, standings.formatFinishTime(rider), 5f, 74);
        }
    }

    public void updateRiderTime(SteeredRider rider) {
        ResultBanner nameLabel = findRiderCard(rider.getRiderData());
        if (nameLabel != null) {
            // The cast truncates toward zero, so a bias of 0.2347 shows as 234ms.
            nameLabel.showTimed(234, (int) (rider.getTurnBias() * 1000f) + "ms", 5f, 74);
        }
    }

    public void updateTimeGap(SteeredRider rider) {
        float messageDuration = 5f;
        // Passes 724, the banner's set width, where showMessage passes 524.
        messageLabel.showTimed(724, standings.formatResultLine(translator, rider), messageDuration, 74);
    }

    public void showRaceArrows() {
        boolean show = true;
        leftArrow.setVisible(show);
        rightArrow.setVisible(show);
    }

    /**
     * Sets the lap icon from the rider count, then announces the laps left. More than one gives
     * the count with the plural key, exactly one gives the singular key, and zero or less gives no
     * message. Example: a rider count of 3 picks lapDrawables[1], and 3 free places show 3
     * followed by the lapsToGo text.
     */
    public void updateLapCounter() {
        // lap marker display
        int lastLap = standings.getRiderCount() - 2;
        if (lastLap >= 0 && lastLap < lapDrawables.length) {
            messageLabel.setRightDrawable(lapDrawables[lastLap]);
        }
        int remaining = standings.getFreePlace();
        String remainingText;
        if (remaining > 0) {
            if (remaining > 1) {
                remainingText = remaining + " " + translator.translate("lapsToGo");
                showMessage(remainingText);
                return;
            }
            remainingText = translator.translate("lapToGo");
            showMessage(remainingText);
        }
    }

    /**
     * Each handled state sets the banner icon and text; states without a case, such as Over, leave
     * the banner as it was.
     */
    public void updateRaceState(RaceState raceState) {
        String positionText;
        switch (raceState ) {
            case BeforePositioning:
                messageLabel.setRightDrawable(startDrawable);
                messageLabel.showWithSlide(524, "");
                break;
            case Positioning:
                positionText = translator.translate("PositionRider");
                messageLabel.setText(positionText);
                break;
            case AfterPositioning:
                messageLabel.setText("");
                break;
            case WaitingForRiders:
                messageLabel.setRightDrawable(waitingDrawable);
                positionText = translator.translate("TouchScreenWhenReady");
                messageLabel.setText(positionText);
                break;
            case Countdown:
                messageLabel.setRightDrawable(countdownDrawable);
                positionText = translator.translate("GetReadyForRelease");
                messageLabel.setText(positionText);
                break;
            case Race:
                messageLabel.setRightDrawable(startDrawable);
                messageLabel.hideWithSlide(74);
                break;
            // Stopped goes through the timed showMessage call, unlike the setText prompts above.
            case Stopped:
                messageLabel.setRightDrawable(stoppedDrawable);
                String stopText = translator.translate("RaceStopped");
                showMessage(stopText);
                break;
        }
    }

    /**
     * Only the four listed rider states produce a message; any other state does nothing.
     */
    public void updateRiderState(RuntimeRiderState riderState) {
        String statusText;
        switch (riderState ) {
            case OpposedDirectionRiding:
                statusText = translator.translate("YouRideWrongDirection");
                showMessage(statusText);

                break;
            case GrassRiding:
                statusText = translator.translate("YouDroveOnTheGrass");
                showMessage(statusText);

                break;
            case Defect:
                statusText = translator.translate("YouHaveDefect");
                showMessage(statusText);

                break;
            case Doubled:
                statusText = translator.translate("YouHaveBeenDoubled");
                showMessage(statusText);

                break;
        }
    }

    /**
     * Runs only while not paused: reorders the rider cards, writes the race progress as seconds
     * and moves the balance marker.
     */
    protected void updateHud(float delta) {
        updateRiderPositions();
        String timerText = NumberFormatter.formatDecimal(standings.getRaceProgress(), 4, 1) + "s";
        timeLabel.setText(timerText);
        // The marker exists only with ranking enabled, which also creates flagImage. Its x runs
        // from 5 inside the bar's left end at factor 0 to flush with the right end at factor 1.
        // For the 310-wide bar and 4-wide marker, factor 0.5 gives 5 + 0.5 * 301 = 155.5 from the
        // bar's left.
        if (progressMarker != null) {
            progressMarker.setX(centerX(flagImage) + 5f + (standings.getSpeedFactor() * (flagImage.getWidth() - (5f + progressMarker.getWidth()))));
        }
    }

    /**
     * Sets the position and adds the actor to the stage root; after stage.clear, the order of
     * these calls is also the drawing order.
     */
    protected Actor placeActor(Actor actor, float x, float y) {
        actor.setPosition(x, y);
        stage.addActor(actor);
        return actor;
    }

    /**
     * AlphaAction keeps setting alpha for its 2 seconds, so a turnOnLight during the fade is
     * overwritten.
     */
    public void fadeLights() {
        for (Image light : lights) {
            light.addAction(Actions.alpha(0f, 2f));
        }
    }

    /**
     * Hides only occupied cards, with 234, the value updateRiderTime shows them with.
     */
    public void clearRiderTimes() {
        for (ResultBanner card : riderCards) {
            if (card.getUserObject() != null) {
                card.hideWithSlide(234);
            }
        }
    }

    public void resetButtonLabels() {
        previousRiderButton.hideWithSlide(74);
        nextRiderButton.hideWithSlide(74);
        changeCameraButton.hideWithSlide(74);
        zoomInButton.hideWithSlide(74);
        zoomOutButton.hideWithSlide(74);
    }

    public void updateEntryLabels() {
        for (ResultBanner card : entryCards) {
            Team team = (Team) card.getUserObject();
            card.showWithSlide(144, standings.formatMarker(team));
        }
    }

    /**
     * Sets alpha directly with no animation; index must be 0 to 3.
     */
    public void turnOnLight(int index) {
        lights[index].getColor().a = 1f;
    }

    /**
     * Builds every widget without adding it to the stage; layoutActors does that later. It reads
     * startDrawable, so the constructor must set the drawables first.
     */
    protected void createActors() {
        Label.LabelStyle labelStyle = skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL);
        messageLabel = new ResultBanner(assets.getWhiteCircle(), startDrawable, labelStyle, 64, 16, WidgetFactory.ACCENT_ALT);
        messageLabel.setSize(724f, 74f);
        backButton = new Image(assets.getPauseButton());
        backButton.setSize(74f, 74f);
        statusIcon = new Image(assets.getTrackMini());
        statusIcon.setSize(148f, 90f);
        int index = 0;
        lights = new Image[4];
        while (index < lights.length) {
            lights[index] = new Image(assets.getGreenPixel());
            lights[index].setSize(66.666664f, 40f);
            // Lights start invisible through alpha 0 rather than setVisible, so alpha changes
            // alone show or hide them.
            lights[index].getColor().a = 0f;
            index = index + 1;
        }
        logoImage = new Image(assets.getCheckpointBackground());
        logoImage.setSize(133.2f, 75.6f);
        // A new region over the same texture is flipped, so the right arrow keeps the unflipped
        // original.
        TextureRegion leftArrowRegion = new TextureRegion(assets.getSteerArrow());
        leftArrowRegion.flip(true, false);
        leftArrow = new Image(leftArrowRegion);
        leftArrow.setVisible(false);
        // Both arrows stay hidden until showRaceArrows.
        rightArrow = new Image(assets.getSteerArrow());
        rightArrow.setVisible(false);
        // elapsed time readout
        timeLabel = new ResultBanner(assets.getWhiteCircle(), assets.getClockIcon(), labelStyle, 64, 16, WidgetFactory.ACCENT_ALT);
        timeLabel.setSize(204f, 74f);
        // competitor card list
        riderCards = new ArrayList<>();
        // Always four slots. A slot is used only when its standing exists and is ReadyForStart;
        // otherwise the card gets a gray helmet and no user object, so lookups and name or time
        // updates skip it.
        int slot = 0;
        while (slot < 4) {
            RaceStanding racerInfo = standings.getRiderAt(slot);
            boolean available = racerInfo != null && racerInfo.getState() == RiderState.ReadyForStart;
            Color iconColor = Color.GRAY;
            if (available) {
                iconColor = racerInfo.getColor();
            }
            ResultBanner nameLabel = new ResultBanner(assets.getWhiteCircle(), assets.getHelmetIcon(iconColor),
                    skinData.getSkin().getLabelStyle(LabelStyleType.NORMAL), 64, 8, WidgetFactory.ACCENT_ALT);
            nameLabel.setSize(524f, 74f);
            if (available) {
                nameLabel.setUserObject(racerInfo);
            }
            riderCards.add(nameLabel);
            slot = slot + 1;
        }
        TeamLogoTextures trackAssets = resources.getFallbackTrack();
        entryCards = new ArrayList<>();
        index = 0;
        // Walks marker indexes up to getLapCount() and skips null markers, so entryCards can be
        // shorter than that count.
        while (index < standings.getLapCount()) {
            Team entry = standings.getMarker(index);
            if (entry != null) {
                Image iconImage = trackAssets.getLogoImage(entry);
                // Alternates 16 for even marker indexes and 8 for odd ones, counted over all
                // indexes including skipped ones.
                int alignment = (index + 1) % 2 == 1 ? 16 : 8;
                ResultBanner entryCard = new ResultBanner(assets.getWhiteCircle(), iconImage.getDrawable(), labelStyle, 64, alignment, WidgetFactory.ACCENT_ALT);
                entryCard.setSize(374f, 74f);
                entryCard.setUserObject(entry);
                entryCards.add(entryCard);
            }
            index = index + 1;
        }
        // Created hidden and placed by layoutActors; nothing in this class shows it.
        notificationCard = new ResultBanner(assets.getWhiteCircle(), null, labelStyle, 74, 1, WidgetFactory.ACCENT_ALT);
        notificationCard.setSize(574f, 74f);
        notificationCard.setVisible(false);
        // The balance bar and marker exist only when ranking is enabled; updateHud and
        // layoutActors check for null.
        if (standings.isRankingEnabled()) {
            flagImage = new Image(assets.getBalanceIcon());
            flagImage.setSize(310f, 44f);
            progressMarker = new Image(assets.getBalanceArrow());
            progressMarker.setSize(4f, 34f);
            progressMarker.setColor(Color.ORANGE);
        }
    }

    /**
     * When paused, ranking, timer and marker freeze, but stage.act() still advances running slides
     * and fades, using the frame delta capped at 1/30 s, and the stage is still drawn.
     */
    public void renderStage(float delta, boolean isPaused) {
        if (!isPaused) {
            updateHud(delta);
        }
        stage.act();
        stage.draw();
    }

    /**
     * Empty slots hold no standing and are skipped.
     */
    public void updateRiderNames() {
        for (ResultBanner resultCard : riderCards) {
            if (resultCard.getUserObject() != null) {
                RaceStanding standing = (RaceStanding) resultCard.getUserObject();
                resultCard.showWithSlide(524, standings.formatRankedName(standing));
            }
        }
    }

    public void updateSpectatorLabels() {
        ResultBanner firstCard = previousRiderButton;
        firstCard.showWithSlide(524, translator.translate((String) firstCard.getUserObject()));
        ResultBanner card = nextRiderButton;
        card.showWithSlide(524, translator.translate((String) card.getUserObject()));
        card = changeCameraButton;
        card.showWithSlide(524, translator.translate((String) card.getUserObject()));
        card = zoomInButton;
        card.showWithSlide(524, translator.translate((String) card.getUserObject()));
        card = zoomOutButton;
        card.showWithSlide(524, translator.translate((String) card.getUserObject()));
    }

    public void updateEntryNames() {
        for (ResultBanner entryCard : entryCards) {
            Team team = (Team) entryCard.getUserObject();
            entryCard.showWithSlide(374, team.getDisplayName());
        }
    }

    public void clearStatusLabel() {
        timeLabel.showWithSlide(204f, "");
    }

    /**
     * Left x that centres the actor horizontally in the current viewport.
     */
    protected float centerX(Actor actor) {
        return (camera.viewportWidth - actor.getWidth()) / 2f;
    }

    protected float getMargin() {
        return margin;
    }

    protected float getRightX() {
        return camera.viewportWidth - margin;
    }

    /**
     * Uses integer arithmetic: the 1920 design width is scaled by the window's aspect ratio and
     * truncated, e.g. a 2340 by 1080 window gives 886.
     */
    protected float getScaledHeight() {
        return 1920 * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
    }

    protected boolean isActorHit(int screenX, int screenY, Actor element) {
        return isHit(screenX, screenY, element, 0);
    }

    public boolean isChangeCameraHit(int screenX, int screenY) {
        return isActorHit(screenX, screenY, changeCameraButton);
    }

    public boolean isNextRiderHit(int screenX, int screenY) {
        return isActorHit(screenX, screenY, nextRiderButton);
    }

    /**
     * Matches the viewport's minimum width and the camera width set in refreshViewport.
     */
    protected float getDesignWidth() {
        return 1920f;
    }
}
