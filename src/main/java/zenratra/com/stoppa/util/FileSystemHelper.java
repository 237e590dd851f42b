package zenratra.com.stoppa.util;

import java.io.File;

public class FileSystemHelper {

	/**
	 * Returns the folder path ending with exactly one separator.
	 */
	public static String addDirSep(String dir) {
		// "/data/files" gives "/data/files/", and "/data/files/" comes back unchanged.
		if (dir.endsWith(File.separator))
			return dir;
		return dir + File.separator;
	}
}
