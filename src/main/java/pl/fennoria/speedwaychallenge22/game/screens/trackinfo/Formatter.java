package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

/**
 * Gives the text a list or select box shows for an item.
 */
public interface Formatter<T> {
	String format(T item);
}
