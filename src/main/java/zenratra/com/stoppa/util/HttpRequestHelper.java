package zenratra.com.stoppa.util;

import android.os.AsyncTask;

import zenratra.com.stoppa.contract.IHttpRequestHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the first URL's body as text in the background, then hands the outcome to the handler on
 * the main thread.
 */
public class HttpRequestHelper extends AsyncTask<String, Void, String> {
	private final IHttpRequestHelper handler;
	private final int key;
	private Exception errore = null;

	public HttpRequestHelper(IHttpRequestHelper handler, int key) {
		this.handler = handler;
		this.key = key;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first URL is fetched, and any others are ignored.
			HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				InputStream in = con.getInputStream();
				try {
					return TextEncoding.GetString(FileHelper.leggiTutto(in));
				} finally {
					in.close();
				}
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// Any failure, including an error status that makes getInputStream throw, is kept for
			// onPostExecute, and the result is null.
			errore = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String testo) {
		// Runs on the main thread. The success flag is true exactly when no exception was caught.
		handler.webPageResult(key, errore == null, errore, testo);
	}
}
