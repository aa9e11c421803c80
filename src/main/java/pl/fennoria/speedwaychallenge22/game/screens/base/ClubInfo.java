/*
 * Describes one club as a league and division number, a set of skin item types and four link
 * strings, and decides whether a SkinItem belongs to it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base;

import app.archive.SkinItem;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;

public class ClubInfo
{
	private String website = "";
	private String twitter = "";
	private String facebook = "";
	private String instagram = "";
	private final UserSkinItemType[] skinItems;
	private final int league;
	private final int division;
	
	/**
	 * A null link is skipped so the field keeps its empty-string default, which keeps the length
	 * checks in hasInstagram and hasTwitter from failing; the varargs array is stored by
	 * reference.
	 */
	public ClubInfo(int league, int division, String website, String facebook, String twitter, String instagram, UserSkinItemType ... skinItems)
	{
		if (website != null)
		{
			this.website = website;
		}		
		if (facebook != null)
		{
			this.facebook = facebook;
		}
		if (twitter != null)
		{
			this.twitter = twitter;
		}
		if (instagram != null)
		{
			this.instagram = instagram;
		}
		
		this.league = league;
		this.division = division;
		this.skinItems = skinItems;
	}
	
	private boolean hasSkinItem(UserSkinItemType skinItem)
	{
		for (UserSkinItemType item : skinItems)
		{
			if (item == skinItem)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public String getFacebook()
	{
		return facebook;
	}
	public String getInstagram()
	{
		return instagram;
	}
	public String getTwitter()
	{
		return twitter;
	}
	public String getWebsite()
	{
		return website;
	}
	
	/**
	 * All three tests must pass: the type is found by an identity scan of skinItems, the index
	 * equals division, and the tier equals league.
	 */
	public boolean matches(SkinItem skinItem)
	{
		return hasSkinItem(skinItem.getType()) && 
				skinItem.getIndex() == division &&
				skinItem.getTier() == league;
	}
	
	public boolean hasInstagram()
	{
		return instagram.length() > 0;
	}
	public boolean hasTwitter()
	{
		return twitter.length() > 0;
	}
}
