package app.game.factory;

/**
 * Receives the progress, 0 to 100, of a long task running in the background.
 */
public interface Request
{
	void setProgress(int progress);
}
