/*
 * Draws five slot rows into one group, which is cleared and rebuilt whenever slot state may have
 * changed: on construction, on every show, after a delete and after a sync that received a file.
 * Each row asks the subclass for the slot's TableSet and picks its buttons from two facts: whether
 * the database file exists and whether the slot is paid for. Sync requests go through the game
 * connection. Their replies come back through a listener registered only between show and hide,
 * which hides the waiting message and shows a dialog on the render thread.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.archive.Callback;
import app.cloudsync.ServerCompareListener;
import app.game.BaseGame;
import pl.fennoria.speedwaychallenge22.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.sqlite.TableSet;

/**
 * Save slots of one career kind. An empty slot starts a new career, a used one is loaded or
 * deleted, and with a logged-in profile each slot is synced with the server copy. Slots past the
 * first need the more-slots purchase. Subclasses give the slot databases and the screen that
 * creates a career.
 */
public abstract class CareerBaseScreen extends BaseScreen {
    /**
     * Slot indices run from 0 to 4, and the same index is sent to the server on sync.
     */
    private static final int slotCount = 5;
    /**
     * Only slot 0 is free. Slots 1 and up show only the purchase button until hasMoreSlots returns
     * true.
     */
    private static final int freeSlotCount = 1;

    /**
     * Every row actor goes into this group, so refreshSlots can remove them all with one clear and
     * leave the waiting message alone.
     */
    private final Group slotRows;
    private final Actor waitingActor;
    private final ServerCompareListener syncListener;

    public CareerBaseScreen(BaseGame game) {
        super(game, null, "CareerSlots", true);

        slotRows = new Group();
        stage.addActor(slotRows);
        waitingActor = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
        // It is added after slotRows, so the waiting message draws over the rows.
        stage.addActor(waitingActor);

        // Sync replies arrive on the connection's thread, so they are posted to the render thread.
        syncListener = new ServerCompareListener() {
            @Override
            public void onServerFound(int port, int serverPin) {
            }

            @Override
            public void onCompareResult(final ServerClientCompareResult result) {
                // Only EQUAL produces a dialog; this listener ignores every other compare result.
                if (result == ServerClientCompareResult.EQUAL) {
                    showSyncResult("SaveFileIsUpToDate", false);
                }
            }

            @Override
            public void onServerBusy() {
                showSyncResult("SaveFileSent", false);
            }

            @Override
            public void onTimeSynced(long serverTime, long clientTime) {
                showSyncResult("NotEnoughSpaceOnServer", false);
            }

            @Override
            public void onServerClosed() {
                // Each callback maps to a fixed message key. Only this one marks the slots as
                // changed, so the rows are rebuilt to show the received file.
                showSyncResult("SaveFileReceived", true);
            }

            @Override
            public void onServerMessage(String message) {
                // The server's text is used as a localization key.
                showSyncResult(message, false);
            }

            @Override
            public void onVersionChecked(int clientVersion, int serverVersion) {
            }
        };

        // This calls the abstract createSlot before the subclass constructor body runs, so
        // createSlot must not rely on the subclass's own fields.
        refreshSlots();
    }

    /**
     * The screen that sets up a new career in the given empty slot.
     */
    abstract BaseScreen createScreen(TableSet tableSet);

    /**
     * Returns a new TableSet for a slot index from 0 to 4. A new one is made for every row on
     * every refresh.
     */
    abstract TableSet createSlot(int slot);

    /**
     * Tells the server which kind of save a sync request is about.
     */
    abstract SaveFileSlotType getSlotType();

    private void refreshSlots() {
        slotRows.clear();
        for (int slot = 0; slot < slotCount; slot++) {
            addSlotRow(slot);
        }
    }

    /**
     * Rows sit 150 apart from y 820 down to y 220.
     */
    private void addSlotRow(final int slot) {
        // Each row is 140 high, which leaves a gap of 10 between neighbouring rows.
        float y = 820 - slot * 150;

        Actor background = widgets.createDefaultWindow("");
        // The background takes no touches, so clicks go to the buttons placed over it.
        background.setTouchable(Touchable.disabled);
        background.setBounds(250, y, 1420, 140);
        slotRows.addActor(background);

        final TableSet tableSet = createSlot(slot);
        // A file that exists but whose info cannot be read shows the problem label instead of a
        // name. It still counts as used and gets load and delete buttons.
        boolean used = tableSet.getDatabase().fileExists();
        String name = localize("EmptySlot");
        if (used) {
            name = tableSet.readDbInfo() ? tableSet.getDatabaseName() : localize("ProblemReadingDatabase");
        }
        // Slots are shown numbered from 1, so slot 0 reads "1. " followed by its name. The
        // ellipsis keeps long names within the 850 width.
        Label label = widgets.createLargeColoredLabel((slot + 1) + ". " + name, WidgetFactory.WHITE);
        label.setEllipsis(true);
        label.setBounds(290, y, 850, 140);
        slotRows.addActor(label);

        // For an unpaid slot the purchase button is the only one. The return skips load, create,
        // delete and sync, even when the slot already holds a file.
        if (slot >= freeSlotCount && !game.getPayments().hasMoreSlots()) {
            addSlotButton(widgets.createNormalButtonWithText(localize("GetMoreSlots"), ButtonStyleType.MORE_CAREER_SLOTS), 1240, y, 420, new Runnable() {
                @Override
                public void run() {
                    pushScreen(new StoreScreen2(game));
                }
            });
            return;
        }

        if (used) {
            // Load at x 1220, delete at 1370 and sync at 1520, each 140 wide, leave 10 between
            // buttons. The last one ends at 1660, inside the background's right edge at 1670.
            addSlotButton(widgets.createLoadSlotButton(), 1220, y, 140, new Runnable() {
                @Override
                public void run() {
                    // The loading screen takes this screen's place, so the career's menu opens
                    // over the main menu as it does after creating a career.
                    switchScreen(tableSet.createScreen(game), 1);
                }
            });
            addSlotButton(widgets.createDeleteSlotButton(), 1370, y, 140, new Runnable() {
                @Override
                public void run() {
                    confirmDelete(tableSet);
                }
            });
        } else {
            addSlotButton(widgets.createCreateSlotButton(), 1220, y, 140, new Runnable() {
                @Override
                public void run() {
                    // createScreen gets the same TableSet this row created, so the new career is
                    // written into this slot.
                    pushScreen(createScreen(tableSet));
                }
            });
        }

        // Syncing an empty slot fetches the server copy, if there is one.
        if (game.getConnection().isLoggedIn()) {
            addSlotButton(widgets.createSyncSlotButton(), 1520, y, 140, new Runnable() {
                @Override
                public void run() {
                    // The waiting message stays up until one of the listener's replies hides it.
                    waitingActor.setVisible(true);
                    game.getConnection().syncSaveFile(getSlotType(), slot, tableSet.getDatabase().getFile());
                }
            });
        }
    }

    /**
     * Every slot button shares the row's 140 height; only x and width change. The Runnable carries
     * each slot's own action into a shared click listener.
     */
    private void addSlotButton(Actor button, float x, float y, float width, final Runnable action) {
        button.setBounds(x, y, width, 140);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                action.run();
            }
        });
        slotRows.addActor(button);
    }

    private void confirmDelete(final TableSet tableSet) {
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToDeleteCareer"), new Callback() {
            @Override
            public void execute() {
                // The TableSet is disposed before its file is deleted. The rows are then rebuilt
                // from the file's new state.
                tableSet.dispose();
                tableSet.getDatabase().deleteFile();
                refreshSlots();
            }
        }));
    }

    /**
     * Called from listener callbacks on any thread, so all widget work is posted to the render
     * thread. slotsChanged is true only when a file was received.
     */
    private void showSyncResult(final String messageKey, final boolean slotsChanged) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                waitingActor.setVisible(false);
                if (slotsChanged) {
                    refreshSlots();
                }
                showDialog(widgets.createLargeDialog(localize(messageKey)));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The listener is added only while the screen is shown. The rows are refreshed so that a
        // slot changed on another screen, such as a newly created career, shows its new state.
        game.getConnection().addSyncListener(syncListener);
        refreshSlots();
    }

    @Override
    public void hide() {
        super.hide();
        game.getConnection().removeSyncListener(syncListener);
    }
}
