/*
 * Wraps Club objects as list items, taking both the translated text and the mini flag from the
 * club's country, so two clubs from the same country render identically.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.skin.MenuTextures;
import app.match.model.Club;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class GameItemEntry implements TextAndIconItem
{
	private MenuTextures skin;
	private Club item;
	
	public static GameItemEntry[] createAll(MenuTextures skin, Club[] items)
	{
		// Output keeps the input order one to one, so an index into the entries equals an index
		// into items.
		GameItemEntry[] entries = new GameItemEntry[items.length];
		for (int i = 0; i < items.length; i++)
		{
			entries[i] = new GameItemEntry(skin, items[i]);
		}
		
		return entries;
	}
	
	public GameItemEntry(MenuTextures skin, Club item)
	{		
		this.skin = skin;
		this.item = item;
	}
	
	public Club getItem()
	{
		return item;
	}
	
	@Override
	public String getText(Translator translator)
	{
		return translator.translate(item.getCountry().name());
	}
	
	@Override
	public Drawable toDrawable()
	{
		return skin.getMiniFlag(item.getCountry());
	}
}
