/*
 * Edits either the juniors or the seniors lineup of the career in the inherited lineup editor and
 * stores the result in the SeasonController. The side being edited is fixed for each instance.
 * Switching sides replaces the screen with a new SquadScreen for the other side, and that screen
 * starts from the stored lineups. Unsaved edits are found by comparing the lineup built from the
 * editor with the stored one, and a confirm dialog guards switching or leaving. A checked side
 * button marks a lineup that is not ready. Saving goes through isLineupValid, which subclasses can
 * tighten.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.game.BaseGame;
import app.archive.Callback;
import app.skin.CareerMenuSkin;
import app.match.SeasonController;
import app.match.model.HeatSlot;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

/** Lineup editor for the juniors or seniors lineup that saves changes back to the career state. */
public class SquadScreen extends EditLineupScreen
{
    /**
     * Kept protected so subclasses can reach the season, for example to validate against its year.
     */
    protected final SeasonController career;

    /**
     * Seniors lineup button; hidden or disabled depending on the edited side and the subclass.
     */
    protected ButtonWithText seniorsButton;
    /// Juniors lineup button
    protected ButtonWithText juniorsButton;

    /**
     * Chooses which lineup is edited. It never changes during the screen's life.
     */
    private final boolean juniors;
    private final CareerMenuSkin styles;

    public SquadScreen(BaseGame game, SeasonController career, boolean juniors)
    {
        // The editor starts from the stored lineup of the chosen side, and the rules come from
        // getLineup for the same side.
        super(game, career, career.getLineup(juniors).getRules(), career.getOwnTeam(), juniors ? career.getLineups().getJuniorLineup() : career.getLineups().getSeniorLineup(), career.copySettings());
        this.career = career;
        this.juniors = juniors;
        styles = game.getPlatform().getFontAssets();

        // Runs after every field is set, because building the buttons reads career, juniors and
        // styles.
        createWidgets();
    }

    private void createWidgets()
    {
        juniorsButton = createJuniorsButton();
        seniorsButton = createSeniorsButton();

        // Initializing buttons state
        if (career.getLineup(true) == null)
        {
            // Juniors lineup is not available
            juniorsButton.setVisible(false);
        } else
        {
            // The checked state is computed only when a juniors lineup exists; otherwise the
            // button is hidden and its state does not matter.
            refreshJuniorsChecked();
        }
        refreshSeniorsChecked();
        // The button for the side being edited is disabled, so only the other button can trigger a
        // switch.
        if (juniors)
        {
            juniorsButton.setDisabled(true);
        } else
        {
            seniorsButton.setDisabled(true);
        }
    }

    private ButtonWithText createJuniorsButton()
    {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("Juniors"), styles.juniorLineupButtonStyle());
        // The two side buttons sit next to each other: the juniors button is 145 wide at x=1057,
        // and the seniors button starts at x=1207.
        button.setBounds(1057, 92, 145, 145);
        button.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onJuniorsClicked();
            }
        });
        stage.addActor(button);

        return button;
    }

    private ButtonWithText createSeniorsButton()
    {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("Seniors"), styles.seniorLineupButtonStyle());
        button.setBounds(1207, 92, 145, 145);
        button.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onSeniorsClicked();
            }
        });
        stage.addActor(button);

        return button;
    }

    private boolean hasUnsavedChanges()
    {
        // The stored lineup is read again on every call, so the comparison always uses the last
        // saved state, not the one from when the screen opened.
        HeatSlot original = juniors ? career.getLineups().getJuniorLineup() : career.getLineups().getSeniorLineup();
        HeatSlot current = buildLineup();
        // Any difference found by isSameAs counts as unsaved. A screen opened and left untouched
        // returns false and switches without asking.
        if (current.isSameAs(original))
        {
            return false;
        }
        return true;
    }

    private void onJuniorsClicked()
    {
        if (hasUnsavedChanges())
        {
            // The first callback throws the edits away and switches. The second is the cancel
            // path, and it recomputes the checked flag, because a libGDX button toggles that flag
            // when clicked.
            showDialog(widgets.createDefaultConfirmDialogWithButtons(localize("DiscardLineupChanges"), new Callback()
            {
                @Override
                public void execute()
                {
                    super.execute();
                    // The new screen loads the stored juniors lineup, so edits made here are
                    // discarded, not carried across.
                    replaceScreen(new SquadScreen(game, career, true));
                }
            }, new Callback()
            {
                @Override
                public void execute()
                {
                    super.execute();
                    refreshJuniorsChecked();
                }
            }));
        } else
        {
            replaceScreen(new SquadScreen(game, career, true));
        }
    }

    private void refreshJuniorsChecked()
    {
        if (career.isAwayLineupValid())
        {
            juniorsButton.setChecked(false);
        } else
        {
            juniorsButton.setChecked(true);
        }
    }

    /**
     * Validates against the season year: any result other than OK leaves the button checked, which
     * marks the lineup as not ready.
     */
    private void updateChecked(HeatSlot heat, ButtonWithText button)
    {
        // Unchecked when the lineup is prepared
        if (heat.validate(career.getSeasonYear()) == MatchSquadPreparedResult.OK)
        {
            button.setChecked(false);
        } else
        {
            button.setChecked(true);
        }
    }

    private void refreshSeniorsChecked()
    {
        if (career.isHomeLineupValid())
        {
            seniorsButton.setChecked(false);
        } else
        {
            seniorsButton.setChecked(true);
        }
    }

    private void onSeniorsClicked()
    {
        if (hasUnsavedChanges())
        {
            // Works the same way as the juniors switch, with the sides reversed.
            showDialog(widgets.createDefaultConfirmDialogWithButtons(localize("DiscardLineupChanges"), new Callback()
            {
                @Override
                public void execute()
                {
                    super.execute();
                    replaceScreen(new SquadScreen(game, career, false));
                }
            }, new Callback()
            {
                @Override
                public void execute()
                {
                    super.execute();
                    refreshSeniorsChecked();
                }
            }));
        } else
        {
            replaceScreen(new SquadScreen(game, career, false));
        }
    }

    /**
     * Maps an editor position to the number it is stored under; here the two are equal.
     */
    @Override
    protected int getPositionNumber(int position)
    {
        // Positions are used unchanged
        return position;
    }

    /**
     * Every built lineup is accepted, so layoutContent always saves; ValidatedSquadScreen
     * overrides this to apply the rules.
     */
    protected boolean isLineupValid(HeatSlot heat)
    {
        // Any lineup is accepted here
        return true;
    }

    /**
     * Updates the checked state of the current lineup button
     */
    @Override
    protected void onBoxChanged(ChangeListener.ChangeEvent event, Actor actor)
    {
        // The base handling of the box change runs first, and then the lineup is rebuilt from the
        // current boxes, so the mark follows unsaved edits.
        super.onBoxChanged(event, actor);

        HeatSlot lineup = buildLineup();

        // Only the button of the edited side is updated; the other side keeps the state it was
        // given at creation.
        updateChecked(lineup, juniors ? juniorsButton : seniorsButton);
    }

    @Override
    public void onBack()
    {
        if (hasUnsavedChanges())
        {
            // A single-callback confirm is used here: declining only closes the dialog, and the
            // screen stays open with its edits.
            showDialog(widgets.createDefaultConfirmDialog(localize("DiscardLineupChanges"), new Callback()
            {
                @Override
                public void execute()
                {
                    super.execute();
                    goBack();
                }
            }));
        } else
        {
            goBack();
        }
    }

    @Override
    public void layoutContent()
    {
        // Saves the edits: the lineup is built, checked with isLineupValid, stored in the career,
        // and then the screen leaves. When the check fails, the WrongLineup dialog appears and
        // nothing is stored.
        HeatSlot lineup = buildLineup();
        if (isLineupValid(lineup))
        {
            if (juniors)
            {
                career.setHomeLineup(lineup);
            } else
            {
                career.setAwayLineup(lineup);
            }
            goBack();
        } else
        {
            showDialog(widgets.createLargeDialog(localize("WrongLineup")));
        }
    }
}
