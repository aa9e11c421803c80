/*
 * Holds a fixed, ordered table of ClubInfo entries and maps a SkinItem to the entry it belongs to.
 * Each entry pairs a league and division number and the skin item types it covers with a website
 * and up to three social links. findClub walks the table in declared order. For each entry it
 * calls matches, which checks that the item's type is listed, its index equals the division and
 * its tier equals the league. It returns the first hit, or null if nothing matches.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base;

import app.archive.SkinItem;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;

public class ClubCatalog
{
	/**
	 * Constructor arguments are positional: league, division, website, then the facebook, twitter
	 * and instagram links, then the covered item types, so swapping two strings silently moves a
	 * link into another field. An empty string marks a missing link, which hasTwitter and
	 * hasInstagram report as absent. The last four entries cover only three item types. For
	 * example, a CAP item with tier 9 and index 7 reaches the (9, 7) entry, fails its type check
	 * there, and ends with no club.
	 */
	final static ClubInfo[] clubs = 
	{
		new ClubInfo(0, 0, 
				"http://partner1.example/", "https://www.facebook.com/partner1/", "https://twitter.com/partner1", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(0, 2, 
				"http://partner2.example/", "https://www.facebook.com/partner2", "", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(3, 0, 
				"https://www.partner3.example/leagues/first-league/", 
				"https://www.facebook.com/partner3", "https://twitter.com/partner3", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(3, 1, 
				"https://www.partner3.example/leagues/second-league/", 
				"https://www.facebook.com/partner4/", "https://www.facebook.com/partner4/", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(3, 2, 
				"https://partner5.example/", 
				"https://www.facebook.com/partner5/", "https://twitter.com/partner5", "https://www.instagram.com/partner5",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(14, 0, 
				"https://www.partner6.example/",
				"https://www.facebook.com/partner6/", "", "https://www.instagram.com/partner6",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(14, 1, 
				"https://www.partner7.example/",
				"https://www.facebook.com/partner7", "", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.REAR_WHEEL_COVER, UserSkinItemType.HANDLEBAR_COVER,
				UserSkinItemType.NECK_BRACE, UserSkinItemType.BOTTLE, UserSkinItemType.CAP, UserSkinItemType.EXHAUST_COVER),
		new ClubInfo(9, 7, 
				"https://partner8.example/",
				"https://www.facebook.com/partner8", "", "",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.HANDLEBAR_COVER),
		new ClubInfo(1, 2, 
				"https://partner9.example/", "https://www.facebook.com/partner9",
				"https://twitter.com/partner9", "https://www.instagram.com/partner9",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.HANDLEBAR_COVER),
		new ClubInfo(2, 0, 
				"http://partner10.example/",
				"https://www.facebook.com/partner10", "https://twitter.com/partner10", 
				"https://www.instagram.com/partner10/",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.HANDLEBAR_COVER),
		new ClubInfo(1, 6, 
				"https://partner11.example/", "https://www.facebook.com/partner11",
				"https://twitter.com/partner11", "https://www.instagram.com/partner11",
				UserSkinItemType.KEVLAR, UserSkinItemType.COVER, UserSkinItemType.HANDLEBAR_COVER)
	};
	
	/**
	 * Linear search; no two entries share a league and division pair, so at most one entry can
	 * match a given item.
	 */
	public static ClubInfo findClub(SkinItem skinItem)
	{
		for (ClubInfo club : clubs)
		{
			if (club.matches(skinItem))
			{
				return club;
			}
		}
		
		// Any item outside the table yields null, so callers must check for it.
		return null;
	}
}
