/*
 * Presents a Competitor as a list item: the text is its full name, with a progress figure appended
 * when progress is positive, and the icon is its country's mini flag.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.archive.NumberFormatter;
import app.skin.MenuTextures;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class ShopItemEntry implements TextAndIconItem
{
	private MenuTextures skin;
	private Competitor item;
	
	public ShopItemEntry(MenuTextures skin, Competitor item)
	{		
		this.skin = skin;
		this.item = item;
	}
	
	public Competitor getItem()
	{
		return item;
	}
	
	@Override
	public String getText(Translator translator)
	{
		String name = item.getFirstName() + " " + item.getSurname();
		
		if (item.getProgress() > 0)
		{
			// Progress is scaled by 100 before formatting, so 0.25 is passed as 25.0; zero or
			// negative progress shows the bare name.
			return name + " (" + NumberFormatter.formatDecimal(
					item.getProgress() * 100.0f, 3, 0) + ")";
		}
		else
		{
			return name;
		}
	}
	
	@Override
	public Drawable toDrawable()
	{
		// A competitor without a country gets no icon.
		if (item.getCountry() != null)
		{
			return skin.getMiniFlag(item.getCountry());
		}
		else
		{
			return null;
		}
	}
}
