/*
 * Each country holds a rectangle of integer coordinates, and the two fraction methods give a
 * point's relative position along each axis of that rectangle. Countries whose four values are all
 * zero always yield 0 from both methods.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum Country {

	Argentina(0, 0, 0, 0),
	Australia(0, 0, 0, 0),
	Austria(-8915, 35323, 40426, 71171),
	Belgium(-8915, 35323, 40426, 71171),
	Bulgaria(-8915, 35323, 40426, 71171),
	Croatia(-8915, 35323, 40426, 71171),
	CzechRepublic(-3915,39323,45426, 71171),
	Denmark(-8915, 35323, 40426, 71171),
	Estonia(-8915, 35323, 40426, 71171),
	Finland(-8915, 35323, 40426, 71171),
	France(-8915, 35323, 40426, 71171),
	Germany(-8915, 35323, 40426, 71171),
	GreatBritain(-10469, 49968, 1741, 59346),
	Hungary(-8915, 35323, 40426, 71171),
	Italy(-8915, 35323, 40426, 71171),
	Latvia(-8915, 35323, 40426, 71171),
	Netherlands(-8915, 35323, 40426, 71171),
	NewZealand(0, 0, 0, 0),
	Norway(-8915, 35323, 40426, 71171),
	Poland(14117, 48997, 24093, 55153),
	Romania(-8915, 35323, 40426, 71171),
	Russia(-8915, 35323, 40426, 71171),
	Slovakia(-8915, 35323, 40426, 71171),
	Slovenia(-8915, 35323, 40426, 71171),
	SouthAfrica(0, 0, 0, 0),
	Sweden(11184, 55359, 22038, 69046),
	Ukraine(-8915, 35323, 40426, 71171),
	USA(0, 0, 0, 0);

	private int _gpsX1;
	private int _gpsX2;
	private int _gpsY1;
	private int _gpsY2;

	/**
	 * Arguments come as X1, Y1, X2, Y2, so each constant lists its first corner and then its
	 * second corner, not both X values first.
	 */
	Country(int gpsX1, int gpsY1, int gpsX2, int gpsY2) {
		_gpsX1 = gpsX1;
		_gpsX2 = gpsX2;
		_gpsY1 = gpsY1;
		_gpsY2 = gpsY2;
	}

	public float xFraction(int x) {
		// A float width makes the division fractional, and a zero or negative width returns 0
		// instead of dividing. Example for Poland: x = 19105 gives (19105 - 14117) / 9976 = 0.5.
		// Nothing clamps the result, so points outside the box give values below 0 or above 1.
		float xbound = _gpsX2 - _gpsX1;
		if (xbound > 0) {
			return (x - _gpsX1) / xbound;
		} else {
			return 0;
		}
	}

	public float yFraction(int y) {
		// The same mapping on the Y axis uses the constructor's second and fourth arguments.
		float ybound = _gpsY2 - _gpsY1;
		if (ybound > 0) {
			return (y - _gpsY1) / ybound;
		} else {
			return 0;
		}
	}
}
