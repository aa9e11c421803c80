/*
 * Holds a fixed static catalogue of 111 OnlineLogo entries in eleven groups, each group with its
 * own cost, and answers lookups by list position or by name. updateUnlocked changes the shared
 * logo objects in place, so every later getLogo call sees the result.
 */
package app.cloudsync;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class LogoRegistry
{
	//@formatter:off
	private static final com.badlogic.gdx.utils.Array<OnlineLogo> logos = new Array<OnlineLogo>()
	{
		{
			// Each name is the group prefix plus a two-digit index, for example logo0003 at index
			// 3. The logo10 group is added second, so logo0100 sits at index 18.
			for(int i = 0; i < 10; i++)
			{
				add(new OnlineLogo("logo00" + String.format("%02d", i), 0));
			}

			for(int i = 0; i < 8; i++)
			{
				add(new OnlineLogo("logo10" + String.format("%02d", i), 2000));
			}

			for(int i = 0; i < 14; i++)
			{
				add(new OnlineLogo("logo01" + String.format("%02d", i), 9000));
			}

			for(int i = 0; i < 8; i++)
			{
				add(new OnlineLogo("logo02" + String.format("%02d", i), 8000));
			}

			for(int i = 0; i < 8; i++)
			{
				add(new OnlineLogo("logo03" + String.format("%02d", i), 5000));
			}

			for(int i = 0; i < 7; i++)
			{
				add(new OnlineLogo("logo04" + String.format("%02d", i), 2000));
			}

			for(int i = 0; i < 9; i++)
			{
				add(new OnlineLogo("logo05" + String.format("%02d", i), 7000));
			}

			for(int i = 0; i < 7; i++)
			{
				add(new OnlineLogo("logo06" + String.format("%02d", i), 4000));
			}

			for(int i = 0; i < 6; i++)
			{
				add(new OnlineLogo("logo07" + String.format("%02d", i), 6000));
			}

			for(int i = 0; i < 11; i++)
			{
				add(new OnlineLogo("logo08" + String.format("%02d", i), 3000));
			}

			for(int i = 0; i < 23; i++)
			{
				add(new OnlineLogo("logo09" + String.format("%02d", i), 1000));
			}
		}
	};
	//@formatter:on

	public static OnlineLogo getLogo(int index)
	{
		return logos.get(index);
	}

	public static String[] createEmptyNames()
	{
		// One empty string per logo, so the array's indices line up with getLogo.
		String[] names = new String[logos.size];

		for(int i = 0; i < names.length; i++)
		{
			names[i] = "";
		}

		return names;
	}

	public static int indexOfLogo(String name)
	{
		for(int i = 0; i < logos.size; i++)
		{
			if(logos.get(i).getName2().equals(name))
			{
				return i;
			}
		}

		// A name that is not found maps to 0, the same index as logo0000.
		return 0;
	}

	public static void updateUnlocked(ArrayList<String> mods)
	{
		for(OnlineLogo item: logos)
		{
			if(mods.contains(item.getName2()))
			{
				// Each logo gets exactly one of tryClaim or release, depending on whether its name
				// is in mods.
				item.tryClaim();
			} else
			{
				item.release();
			}
		}
	}
}
