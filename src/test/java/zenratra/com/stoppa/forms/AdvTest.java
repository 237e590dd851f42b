/*
 * Checks the start-up ad: each test points the JVM HTTP proxy at a local AdvServer, launches Main,
 * waits for its background request and inspects the dialog. With the service answering, an ad
 * dialog appears and closes on its button; with nothing listening, no dialog appears.
 */
package zenratra.com.stoppa.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdvServer;
import zenratra.com.stoppa.R;
import zenratra.com.stoppa.util.FileHelper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {

	/**
	 * Runs after every test, so the proxy set by avviaCon can't reach later tests in the same JVM.
	 */
	@After
	public void togliProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts Main with the ad service reached through the stand-in on the given port. */
	static Main avviaCon(int porta) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(porta));
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		// the requests run one after the other: once this one runs, the app's has finished
		CountDownLatch fatto = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fatto::countDown);
		assertTrue(fatto.await(30, TimeUnit.SECONDS));
		// onPostExecute is posted to the paused main looper, so the dialog only opens once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	@Test
	public void lAnnuncioArrivaDalServizio() throws Exception {
		HttpServer srv = AdvServer.start(0);
		try {
			Main m = avviaCon(srv.getAddress().getPort());
			String id = FileHelper.leggiBodyFile(new File(m.getFilesDir(), "appinit.txt").getPath());
			Dialog dlg = ShadowDialog.getLatestDialog();
			assertTrue(dlg.isShowing());
			WebView web = (WebView) dlg.findViewById(R.id.webAdv);
			// The expected host is the one the app sent in its Host header, since through a proxy
			// the request keeps the service's own host name.
			assertEquals("http://www.cardgames.example/Adv.asp?id=" + id, shadowOf(web).getLastLoadedUrl());
			dlg.findViewById(R.id.cmdDlgChiudi).performClick();
			assertFalse(dlg.isShowing());
		} finally {
			srv.stop(0);
		}
	}

	@Test
	public void senzaServizioNessunAnnuncio() throws Exception {
		HttpServer srv = AdvServer.start(0);
		// Stopping the server at once leaves a port with nothing listening, so the app's
		// connection fails.
		srv.stop(0);
		avviaCon(srv.getAddress().getPort());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
