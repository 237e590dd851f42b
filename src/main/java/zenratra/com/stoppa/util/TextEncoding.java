package zenratra.com.stoppa.util;

import java.nio.charset.Charset;

/**
 * Converts text to bytes and back, always in UTF-8.
 */
public class TextEncoding {
	/**
	 * A fixed charset makes saved text read back the same whatever the device default is.
	 */
	private static final Charset CODIFICA = Charset.forName("UTF-8");

	public static byte[] GetBytes(String testo) {
		return testo.getBytes(CODIFICA);
	}

	public static String GetString(byte[] dati) {
		return new String(dati, CODIFICA);
	}
}
