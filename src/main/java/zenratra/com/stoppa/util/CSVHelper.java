/*
 * Splits delimited text one record at a time. Each getFields call parses fields up to the next row
 * separator and keeps only the unread remainder, so callers loop until getTesto returns empty. The
 * defaults are ';' between fields and newline between rows.
 */
package zenratra.com.stoppa.util;

import java.util.ArrayList;
import java.util.List;

public class CSVHelper {
	private String testo;
	private char delimTesto = '"';
	private char sepCampo;
	private char sepRiga;

	public CSVHelper(String testo, char sepCampo, char sepRiga) {
		setTesto(testo);
		this.sepCampo = sepCampo;
		this.sepRiga = sepRiga;
	}

	public CSVHelper(String testo) {
		this(testo, ';', '\n');
	}

	public List<String> getFields() throws Exception {
		String cmp = "";
		boolean isTxt = false;

		ArrayList<String> ret = new ArrayList<String>();
		int lx = testo.length();
		char c;
		int posSuc;

		int ixRes = 0;
		for (int x = 0; x < lx; x++) {
			c = testo.charAt(x);
			ixRes = x + 1;

			// Inside quotes, a doubled quote adds one literal quote and a single quote closes the
			// field, so "a""b" yields a"b.
			if (c == delimTesto) {
				if (!isTxt) {
					isTxt = true;
				} else {
					posSuc = x + 1;
					if (posSuc < lx && testo.charAt(posSuc) == delimTesto) {
						cmp += c;
						x = posSuc;
					} else {
						isTxt = false;
					}
				}
			} else if (isTxt) {
				cmp += c;
			} else if (c == sepCampo) {
				ret.add(cmp);
				cmp = "";
			} else if (c == sepRiga) {
				break;
			} else if (c >= ' ') {
				cmp += c;
			}
		}

		if (isTxt)
			throw new Exception("CSV invalid format.");
		// An empty last field is dropped, so a;b; yields [a, b]; an unclosed quote has already
		// thrown above.
		if (cmp.length() > 0)
			ret.add(cmp);

		if (ixRes < lx) {
			testo = testo.substring(ixRes);
		} else {
			testo = "";

		}

		return ret;
	}

	public String getTesto() {
		return testo;
	}

	private void setTesto(String testo) {
		this.testo = testo;
	}
}
