package app.client.shared.game.cloudsync;

/**
 * Turns online ranking points into the fill of the ranking bar: every 100 points are one level,
 * and the bar shows how far the points are into the current level.
 */
public class ProgressMath
{
	private static final float pointsPerLevel = 100f;

	/**
	 * From 0 to 1; for example 250 points give 0.5. Negative points give an empty bar.
	 */
	public static float toProgress(float score)
	{
		if(score <= 0)
		{
			return 0;
		}
		return (score % pointsPerLevel) / pointsPerLevel;
	}
}
