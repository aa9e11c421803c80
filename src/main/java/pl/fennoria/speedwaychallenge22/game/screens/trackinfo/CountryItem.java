/*
 * Adapts each Country value into a list item whose text is the translated constant name and whose
 * icon is that country's mini flag from the menu textures.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.skin.MenuTextures;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class CountryItem implements TextAndIconItem
{
	private MenuTextures skin;
	private Country country;
	
	public static CountryItem[] createAll(MenuTextures skin)
	{
		// Items follow Country.values() order, so items[i] holds the country with ordinal i, and
		// all items share one skin.
		Country[] countries = Country.values();
		CountryItem[] items = new CountryItem[countries.length];
		for (int i = 0; i < countries.length; i++)
		{
			Country country = countries[i];
			items[i] = new CountryItem(skin, country);
		}
		
		return items;
	}
	
	public CountryItem(MenuTextures skin, Country country)
	{		
		this.skin = skin;
		this.country = country;
	}
	
	public Country getCountry()
	{
		return country;
	}
	
	@Override
	public String getText(Translator translator)
	{
		// The enum constant's name is the translation key, so renaming a constant needs a matching
		// translation entry.
		return translator.translate(country.name());
	}
	
	@Override
	public Drawable toDrawable()
	{
		return skin.getMiniFlag(country);
	}
}
