package zenratra.com.stoppa.util;

/**
 * Helpers about the running environment.
 */
public class Enviroment {

	/**
	 * A whole random number from min to max, both included.
	 */
	public static double Random(int min, int max) {
		// With min 1 and max 6, the floor of [1, 7) gives 1 to 6.
		return Math.floor(Math.random() * (max - min + 1) + min);
	}
}
