/*
 * Race menu where the player picks the rider for slot 1 of the game session, either by tapping a
 * rider image or by dragging a highlighted marker onto one. Images exist only for pending
 * standings and sit in a column at x 1045, with an empty-slot image at the bottom that stands for
 * no rider. Every tap or drop first changes slot 1 in gameSession and then calls refreshRiders,
 * which snaps the marker to the image of the rider now in that slot. The session, not the marker's
 * position, therefore decides the choice.
 */
package app.ads.consent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.online.lobby.RaceMenuScreen;

public class DragSlotScreen extends RaceMenuScreen {
    private ClickListener slotClickListener;
    private Image emptySlotImage;
    private Image dragImage;

    public DragSlotScreen(BaseGame game, BaseMatch match, RaceSession session) {
        super(game, match, session);
    }

    @Override
    protected void refreshRiders() {
        // Moves the marker onto the image of the rider in slot 1, or back to the empty slot
        SteeredRider steeredRider = gameSession.getRiderAt(1);
        // Stays null when slot 1 is empty or its rider was just removed for not being ready, which
        // sends the marker back to the empty slot.
        Competitor slotRider = null;
        if (steeredRider != null) {
            if (steeredRider.getRiderData().isReadyToStart()) {
                slotRider = steeredRider.getRiderData().getRider();
            } else {
                gameSession.clearSlot(1);
            }
        }
        boolean found = false;
        for (Actor i : riderImages) {
            if (i != null) {
                Competitor rider = (Competitor) i.getUserObject();
                if (slotRider != null) {
                    if (slotRider == rider) {
                        dragImage.setPosition(i.getX(), i.getY());
                        found = true;
                        break;
                    }
                }
            }
        }
        if (!found) {
            dragImage.setPosition(emptySlotImage.getX(), emptySlotImage.getY());
        }
    }

    @Override
    protected void refreshRaceState() {
        // Removes a slot 1 rider who is no longer ready to start; the drop handler calls this
        // right after assigning.
        SteeredRider steeredRider = gameSession.getRiderAt(1);
        if (steeredRider != null) {
            if (!steeredRider.getRiderData().isReadyToStart()) {
                gameSession.clearSlot(1);
            }
        }
    }

    @Override
    protected void initRaceView() {
        // Puts only the first pending rider into slot 1 as a default; if none is pending, the slot
        // is left unchanged.
        for (SteeredRider rider : gameSession.getRiders()) {
            if (raceModel.isPendingFor(rider.getRiderData())) {
                gameSession.assignRider(rider.getRiderData().getRider(), 1);
                break;
            }
        }
    }

    @Override
    protected Image createRiderImage(int slotNumber, RaceStanding raceStanding) {
        Image img = uiFactory.getStartRaceBlankController();
        // slotNumber is the gate number minus one, so gates 1 to 4 land at y 800, 650, 500 and
        // 350, all above the empty slot at y 92.
        img.setBounds(1045, 800 - slotNumber * 150, 140, 140);
        img.setUserObject(raceStanding.getRider());
        img.addListener(slotClickListener);
        stage.addActor(img);
        // A low z-index keeps rider images behind the marker, which is added to the stage after
        // them.
        img.setZIndex(1);
        return img;
    }

    @Override
    protected void addRiderRow(GateSlot gateSlot) {
        super.addRiderRow(gateSlot);
        RaceStanding raceStanding = gameSession.getStanding(gateSlot.getGateNumber());
        if (raceStanding != null) {
            if (raceModel.isPendingFor(raceStanding)) {
                // Only pending standings get an image; the other entries stay null, and every loop
                // over riderImages skips them. The gate number must be 1 to 4 to index this
                // four-element array.
                riderImages[gateSlot.getGateNumber() - 1] = createRiderImage(gateSlot.getGateNumber() - 1, raceStanding);
            }
        }
    }

    @Override
    protected void addRaceButtons() {
        // Built before the inherited buttons, so any rider image created from then on can attach
        // it. The empty-slot image has no user object, so tapping it yields null and clears slot
        // 1.
        slotClickListener = new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Competitor rider = (Competitor) event.getListenerActor().getUserObject();
                if (rider != null) {
                    gameSession.assignRider(rider, 1);
                } else {
                    gameSession.clearSlot(1);
                }
                refreshRiders();
            }
        };
        riderImages = new Image[4];
        super.addRaceButtons();
        emptySlotImage = uiFactory.getStartRaceBlankController();
        emptySlotImage.setBounds(1045, 92, 140, 140);
        emptySlotImage.addListener(slotClickListener);
        stage.addActor(emptySlotImage);
        dragImage = uiFactory.getStartRaceControllerSelected();
        dragImage.setBounds(emptySlotImage.getX(), emptySlotImage.getY(), 140, 140);
        stage.addActor(dragImage);
        dragImage.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                Actor a = event.getListenerActor();
                // Shifts the marker so its centre follows the pointer: with a width of 140 and a
                // touch at local (100, 30), it moves by (30, -40).
                a.moveBy(x - a.getWidth() / 2, y - a.getHeight() / 2);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Drops the marker on the rider image it overlaps vertically; otherwise clears the slot
                Actor a = event.getListenerActor();
                boolean found = false;
                for (Actor i : riderImages) {
                    if (i != null) {
                        // Matches when the marker's y lies within half an image height of the
                        // image's y. For an image at 650 that is 580 to 720; rows 150 apart keep
                        // these windows from overlapping.
                        if (a.getY() >= i.getY() - i.getHeight() / 2) {
                            if (a.getY() <= i.getY() + i.getHeight() / 2) {
                                Competitor ridr = (Competitor) i.getUserObject();
                                SteeredRider rider3 = gameSession.getRiderAt(1);
                                // Dropping on the rider already in slot 1 clears the slot, so a
                                // second drop on the same image acts as a toggle; any other rider
                                // replaces the current one.
                                if (rider3 == null) {
                                    gameSession.assignRider(ridr, 1);
                                } else {
                                    if (rider3.getRiderData().getRider() != ridr) {
                                        gameSession.assignRider(ridr, 1);
                                    } else {
                                        gameSession.clearSlot(1);
                                    }
                                }
                                refreshRaceState();
                                found = true;
                                break;
                            }
                        }
                    }
                }
                // A drop outside every rider window, including one on the empty slot, clears slot
                // 1.
                if (!found) {
                    gameSession.clearSlot(1);
                }
                refreshRiders();
            }
        });
    }
}
