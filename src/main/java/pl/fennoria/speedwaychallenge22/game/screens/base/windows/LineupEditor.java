/*
 * Builds one progress-bar item per part in a horizontal table and wraps that table in a 750 by 190
 * scroll pane under a centered title. A single Cancel button goes below. Each item's listener
 * holds its own final part, reports it to the callback and then hides the dialog, which notifies
 * the GestureEvent listeners. An empty parts list gives an empty row where only Cancel can be
 * used.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.garage.part.EquipmentPart;
import app.skin.EquipmentSkin;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Lets the player pick one of the given spare parts, shown with their wear, in a scrolling row.
 * Picking one reports it to the callback and closes the dialog; "Cancel" only closes it.
 */
public class LineupEditor extends GestureEvent
{
	public LineupEditor(WidgetFactory factory, Translator translator, EquipmentSkin skin,
			final RaceCallback callback, ArrayList<EquipmentPart> parts)
	{
		super("", factory.getSkin().getWindowStyle(WindowStyleType.DIALOG));
		
		ProgressBar.ProgressBarStyle style = factory.getSkin().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON);
		Table items = new Table();
		for (final EquipmentPart part : parts)
		{
			Actor item = skin.progressBarItem(part, style);
			item.addListener(new EnabledClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					super.touchUp(event, x, y, pointer, button);
					// The callback runs before hide, so it gets the choice before any close
					// listener runs.
					callback.onPartSelected(part);
					hide();
				}
			});
			// Items are 150 square with 10 padding on each side, so each takes 170 of width. Four
			// take 680 and fit; five take 850, exceed the 750-wide pane and scroll.
			items.add(item).size(150.0f).pad(10.0f);
		}
		
		Label title = factory.createLargeColoredLabel(translator.translate("SelectSparePart"), WidgetFactory.WHITE);
		title.setAlignment(Align.center);
		getContentTable().add(title).width(750.0f).pad(20.0f);
		getContentTable().row();
		getContentTable().add(factory.createTransparentScrollPane(items)).width(750.0f).height(190.0f);
		
		getButtonTable().defaults().minWidth(220.0f).pad(20.0f);
		// A button added without an object gives result a null. Dialog's default result does
		// nothing with it, and the dialog then hides itself.
		button(factory.createDefaultTextButton(translator.translate("Cancel")));
	}
}
