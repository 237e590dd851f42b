package zenratra.com.stoppa.util;

import android.content.Context;

import zenratra.com.stoppa.type.DatiApplicazione;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves the game state with Java serialization in the app's files folder, and reads and writes
 * small text files.
 */
public class FileHelper {
	private static final String FILE_DATI = "dati.dat";

	/**
	 * Returns the saved DatiApplicazione, or null when none is saved yet.
	 */
	public static Object getDati(Context ctx) throws Exception {
		// With no saved file this returns null instead of letting openFileInput throw
		// FileNotFoundException.
		if (!new File(ctx.getFilesDir(), FILE_DATI).exists())
			return null;
		ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(FILE_DATI));
		try {
			// The object is returned unchecked, and callers cast it to DatiApplicazione.
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void salvaDati(Context ctx, DatiApplicazione dati) throws IOException {
		// MODE_PRIVATE replaces any earlier save instead of appending to it.
		ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(FILE_DATI, Context.MODE_PRIVATE));
		try {
			out.writeObject(dati);
		} finally {
			out.close();
		}
	}

	/**
	 * The whole text of a file; FileNotFoundException when the file is missing.
	 */
	public static String leggiBodyFile(String path) throws IOException {
		// path is a full file path, not a name inside the app's files folder.
		InputStream in = new FileInputStream(path);
		try {
			return TextEncoding.GetString(leggiTutto(in));
		} finally {
			in.close();
		}
	}

	/**
	 * Overwrites the file at path with the text encoded as UTF-8.
	 */
	public static void salvaBodyFile(Context ctx, String path, String testo) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(TextEncoding.GetBytes(testo));
		} finally {
			out.close();
		}
	}

	static byte[] leggiTutto(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] blocco = new byte[4096];
		int n;
		// Reads until read gives -1 at the end of the stream. The caller closes the stream.
		while ((n = in.read(blocco)) > 0) {
			buf.write(blocco, 0, n);
		}
		return buf.toByteArray();
	}
}
