/*
 * Offers the in-app purchases: four SCP packs plus one-off unlocks for career, league, online,
 * full mode, ad removal and extra save slots, all made through PurchaseManager2. Every button is
 * built once in buildLayout, and refreshItems then decides from the store's current state which
 * buttons go into the four-column table. It runs on every show() and after each one-off purchase
 * or restore, so items already owned disappear. SCP packs only start beginActionSequence when
 * bought, because they are always offered and the table does not change.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.archive.Callback;
import app.game.BaseGame;
import app.language.PurchaseManager2;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class StoreScreen2 extends BaseScreen {



    /**
     * Source of purchase state and purchase calls, taken from the game in the constructor.
     */
    private PurchaseManager2 store;
    /**
     * Rebuilt by refreshItems; it holds only the buttons currently on offer.
     */
    private Table itemTable;

    private ButtonWithText enableCareerButton;
    private ButtonWithText enableLeagueButton;
    private ButtonWithText enableOnlineButton;
    private ButtonWithText removeAdsButton;
    private ButtonWithText enableFullModeButton;
    private ButtonWithText moreSlotsButton;
    private ButtonWithText buyScp10kButton;
    private ButtonWithText buyScp20kButton;
    private ButtonWithText buyScp100kButton;
    private ButtonWithText buyScp500kButton;


    public StoreScreen2(BaseGame game) {
        // No match is passed to the base screen, and the top buttons are hidden for this screen.
        super(game, null, "Store", true);
        this.store = this.game.getPayments();
        buildLayout();
        hideTopButtons();
    }







    /**
     * Creates every purchase button and its listener up front; none of them is placed in the table
     * until refreshItems runs.
     */
    private void buildLayout() {


        Actor dialogLayout = widgets.createDefaultWindow("");
        dialogLayout.setBounds(150,250,1630,690);
        dialogLayout.setTouchable(Touchable.disabled);
        stage.addActor(dialogLayout);

        buyScp10kButton = widgets.createNormalButtonWithText(localize("10k SCP"), ButtonStyleType.BUY_SC_POINTS_1);
        buyScp10kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // SCP packs can be bought again and again, so the callback does not refresh the
                // item list.
                store.buyScp10k(new Callback() {
                    @Override
                    public void execute() {
                        beginActionSequence();
                    }
                });
            }
        });




        buyScp20kButton = widgets.createNormalButtonWithText(localize("20k SCP"), ButtonStyleType.BUY_SC_POINTS_2);
        buyScp20kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyScp20k(new Callback() {
                    @Override
                    public void execute() {
                        beginActionSequence();
                    }
                });
            }
        });

        buyScp100kButton = widgets.createNormalButtonWithText(localize("100k SCP"), ButtonStyleType.BUY_SC_POINTS_3);
        buyScp100kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyScp100k(new Callback() {
                    @Override
                    public void execute() {
                        beginActionSequence();
                    }
                });
            }
        });

        buyScp500kButton = widgets.createNormalButtonWithText(localize("500k SCP"), ButtonStyleType.BUY_SC_POINTS_4);
        buyScp500kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyScp500k(new Callback() {
                    @Override
                    public void execute() {
                        beginActionSequence();
                    }
                });
            }
        });

        removeAdsButton = widgets.createNormalButtonWithText(localize("RemoveAds"),ButtonStyleType.REMOVE_ADS);
        removeAdsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The one-off purchases show a confirmation and then rebuild the table, so the
                // item just bought drops out of the offer.
                store.buyRemoveAds(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtAdsRemover"));
                        refreshItems();
                    }
                });
            }
        });
        enableCareerButton = widgets.createNormalButtonWithText(localize("EnableCareer"),ButtonStyleType.ENABLE_CAREER);
        enableCareerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyEnableCareer(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtCareerEnable"));
                        refreshItems();
                    }
                });
            }
        });
        enableLeagueButton = widgets.createNormalButtonWithText(localize("EnableLeague"), ButtonStyleType.ENABLE_LEAGUE);
        enableLeagueButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyEnableLeague(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtLeagueEnable"));
                        refreshItems();
                    }
                });
            }
        });
        enableOnlineButton = widgets.createNormalButtonWithText(localize("EnableOnline"), ButtonStyleType.ENABLE_ONLINE);
        enableOnlineButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyEnableOnline(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtOnlineEnable"));
                        refreshItems();
                    }
                });
            }
        });
        enableFullModeButton = widgets.createNormalButtonWithText(localize("EnableFullMode"),ButtonStyleType.ENABLE_FULL_MODE);
        enableFullModeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyEnableFullMode(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtFullModeEnable"));
                        refreshItems();
                    }
                });
            }
        });
        moreSlotsButton = widgets.createNormalButtonWithText(localize("GetMoreSlots"),ButtonStyleType.MORE_CAREER_SLOTS);
        moreSlotsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                store.buyMoreSlots(new Callback() {
                    @Override
                    public void execute() {
                        showMessage(localize("YouHaveBoughtMoreSaveSlots"));
                        refreshItems();
                    }
                });
            }
        });

        itemTable = new Table();




        // Four columns of 186 with padding: 113 + 4*186 + 3*200 + 123 = 1580, which fits the
        // scroll pane's 1600 width.
        itemTable.columnDefaults(0).width(186).padLeft(113);
        itemTable.columnDefaults(1).width(186).padLeft(200);
        itemTable.columnDefaults(2).width(186).padLeft(200);
        itemTable.columnDefaults(3).width(186).padLeft(200).padRight(123);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(itemTable);
        // The pane sits inside the window, inset by 15 vertically and 30 narrower, so it stays
        // within the window's frame.
        scrollPane.setBounds(dialogLayout.getX(),dialogLayout.getY()+15,dialogLayout.getWidth()-30,dialogLayout.getHeight()-30);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);



        ButtonWithText restoreButton = widgets.createSmallButtonWithText(localize("RestorePurchases"),uiFactory.getRestorePurchasesButtonStyle());
        restoreButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                restorePurchases();
            }
        });
        restoreButton.setBounds(1600,32,145,145);
        stage.addActor(restoreButton);
    }

    /**
     * Decides which items are offered from the store's flags, in a fixed order: the unlocks first,
     * then ad removal and slots, and always the four SCP packs.
     */
    private void refreshItems() {
        ArrayList<ButtonWithText> items = new ArrayList<ButtonWithText>();




        // Full mode is offered whenever any of career, league or online is still locked, and is
        // followed by each locked unlock.
        if(!store.isCareerEnabled() || !store.isLeagueEnabled() || !store.isOnlineEnabled()) {
            items.add(enableFullModeButton);
            if(!store.isCareerEnabled()) {
                items.add(enableCareerButton);
            }
            if(!store.isLeagueEnabled()) {
                items.add(enableLeagueButton);
            }
            if(!store.isOnlineEnabled()) {
                items.add(enableOnlineButton);
            }
        }
        if(store.isAdsEnabled()) {
            items.add(removeAdsButton);
        }
        // Extra slots are offered only when career or league is enabled and the extra slots are
        // not owned yet.
        if((store.isCareerEnabled() || store.isLeagueEnabled()) && !store.hasMoreSlots()) {
            items.add(moreSlotsButton);
        }
        // For example, with career owned, league and online locked, ads on and no extra slots, the
        // list holds 9 buttons: full mode, league, online, ads, slots and the four packs.
        items.add(buyScp10kButton);
        items.add(buyScp20kButton);
        items.add(buyScp100kButton);
        items.add(buyScp500kButton);


        // The table is cleared first so that items bought since the last call do not stay in it.
        itemTable.clear();
        int count = 0;
        itemTable.row().height(186).padTop(75);

        // four buttons per row
        for (int index = 0; index < items.size(); index++) {

            itemTable.add(items.get(index));
            count++;
            // After every fourth button a new row is started, so the 9 buttons in the example fill
            // rows of 4, 4 and 1.
            if(count==4) {
                itemTable.row().height(186).padTop(75).padBottom(75);
                count=0;
            }


        }
    }

    private void restorePurchases() {
        store.restorePurchases(new Callback() {
            @Override
            public void execute() {
                super.execute();
                showMessage(localize("PurchasesRestored"));

                // The table rebuild is posted with postRunnable, so it runs on the libGDX render
                // thread where the stage is updated.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshItems();
                    }
                });
            }

            @Override
            public void onFailure() {
                super.onFailure();
                showMessage(localize("PurchasesRestoreFailed"));
            }
        });
    }

    private void showMessage(String m) {
        GestureEvent dialog = widgets.createLargeDialog(m);
        showDialog(dialog);
    }

    /**
     * Rebuilding on every show means purchases made elsewhere are reflected when the store is
     * opened again.
     */
    @Override
    public void show() {
        super.show();
        refreshItems();
    }


}
