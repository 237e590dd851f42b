package zenratra.com.stoppa.util;

import java.text.NumberFormat;

public class StringUtils {

	/**
	 * The number with the grouping of the default locale, e.g. 1500 gives "1,500" in English.
	 */
	public static String IntToStrLocale(int v) {
		// The text depends on the default locale, for example "1.500" in Italian.
		return NumberFormat.getInstance().format(v);
	}
}
