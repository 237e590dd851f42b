/*
 * Drives the Main activity under Robolectric through games against three Android seats. partita
 * builds a mid-deal state that avvia saves where Main reads it at start-up, so Main resumes it;
 * tick advances the main looper's clock so the game timer lets the Androids move; clicks and view
 * texts then show bets, winnings and scores. Main's static flags occupato and ritardo keep their
 * values across tests in one JVM, so azzera clears them before each test.
 */
package zenratra.com.stoppa.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenratra.com.stoppa.R;
import zenratra.com.stoppa.type.DatiApplicazione;
import zenratra.com.stoppa.util.FileHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	// Hands by seat: Android 1 scores 55, Android 2 13, Android 3 36, the player 27.
	static final int[][] MANI = { { 7, 6, 1 }, { 12, 23, 38 }, { 17, 15, 29 }, { 33, 34, 22 } };

	@Before
	public void azzera() {
		Main.occupato = false;
		Main.ritardo = false;
	}

	/** A game in its first deal, saved as the app saves it, each hand in its seat's slots. */
	static DatiApplicazione partita(int mazziere, int tocca) {
		DatiApplicazione d = new DatiApplicazione();
		// stato 1 is what these tests read while a deal is played; 0 follows launch or leaving, 2
		// the end-of-round dialog.
		d.stato = 1;
		d.GameInCorso = true;
		d.Mazziere = mazziere;
		d.ToccaAlGiocatore = tocca;
		// Twelve of the 40 cards are dealt, three per seat.
		d.carteRimanenti = 28;
		// Each score sits 1500 under ParzScore's 50000, the same drop START makes.
		d.ScorePC1 = d.ScorePC2 = d.ScorePC3 = d.ScoreGiocatore = 48500;
		d.ParzScorePC1 = d.ParzScorePC2 = d.ParzScorePC3 = d.ParzScoreGiocatore = 50000;
		ArrayList<?>[] liste = { d.cartePC1, d.cartePC2, d.cartePC3, d.carteGiocatore };
		// Seat g fills Carta slots g*3 to g*3+2, e.g. the player (g = 3) slots 9 to 11; only the
		// player's cards are face up, and each card also goes to its seat's list and, in dealing
		// order, to arEstrazione.
		for (int g = 0; g < 4; g++) {
			for (int k = 0; k < 3; k++) {
				d.Carta[g * 3 + k] = String.valueOf(MANI[g][k]);
				d.CarteVisibili[g * 3 + k] = g == 3;
				((ArrayList<Integer>) liste[g]).add(MANI[g][k]);
				d.arEstrazione.add(MANI[g][k]);
			}
		}
		// Completes arEstrazione as a permutation of 1 to 40: the dealt cards first, then the rest
		// ascending.
		for (int c = 1; c <= 40; c++) {
			if (!d.arEstrazione.contains(c)) {
				d.arEstrazione.add(c);
			}
		}
		d.Messaggio = tocca < 4 ? "Turn of Android " + tocca : "Your turn";
		return d;
	}

	static ActivityController<Main> avvia(DatiApplicazione d) throws Exception {
		// The returned controller lets tests drive the activity's lifecycle.
		FileHelper.salvaDati(RuntimeEnvironment.getApplication(), d);
		return Robolectric.buildActivity(Main.class).setup();
	}

	static void tick() {
		// Moves the paused main looper's clock two seconds on, running every post that falls due,
		// the game timer's included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The game waits for the player: more ticks change nothing. */
	static void assertAttendeIlGiocatore(Main m) {
		// A snapshot of bets, move count and message; any Android move during the two ticks would
		// change it.
		String prima = Arrays.toString(m.dati.Azione) + m.dati.nrGiocate + m.dati.Messaggio;
		tick();
		tick();
		assertEquals(prima, Arrays.toString(m.dati.Azione) + m.dati.nrGiocate + m.dati.Messaggio);
		assertTrue(m.findViewById(R.id.cmdPasso).isEnabled());
	}

	static String testo(Object v, int id) {
		View w = v instanceof Main ? ((Main) v).findViewById(id) : ((Dialog) v).findViewById(id);
		return ((TextView) w).getText().toString();
	}

	static void clic(Main m, int id) {
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails here.
		assertTrue(m.findViewById(id).performClick());
	}

	static int immagine(ImageView img) {
		// The drawable resource the image was set from, comparable with R.drawable ids and
		// GetImageDaIndice.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchCreaIdEPartitaNuova() throws Exception {
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		String id = FileHelper.leggiBodyFile(new File(m.getFilesDir(), "appinit.txt").getPath());
		// The install id saved in appinit.txt: eight digits, a dash, then digits.
		assertTrue(id, id.matches("\\d{8}-\\d+"));
		assertEquals("Android 1: 50000", testo(m, R.id.lblPunteggioAndroid1));
		assertEquals("Android 3: 50000", testo(m, R.id.lblPunteggioAndroid3));
		assertEquals("Player: 50000", testo(m, R.id.lblPunteggioPlayer));
		assertEquals("START", testo(m, R.id.cmdGO));
		assertEquals(0, ((DatiApplicazione) FileHelper.getDati(m)).stato);

		Main diNuovo = Robolectric.buildActivity(Main.class).setup().get();
		// A second launch reuses the stored id.
		assertEquals(id, diNuovo.InstallaID);

		// A saved state that can't be read: the error is shown and a fresh table comes up.
		FileHelper.salvaBodyFile(m, new File(m.getFilesDir(), "dati.dat").getPath(), "rotto");
		// Plain text isn't a serialized object stream, so reading dati.dat fails.
		Main daCapo = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Player: 50000", testo(daCapo, R.id.lblPunteggioPlayer));
		assertEquals("START", testo(daCapo, R.id.cmdGO));
	}

	@Test
	public void startDistribuisceTreCarteAOgnuno() {
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		clic(m, R.id.cmdGO);
		DatiApplicazione d = m.dati;
		// START reshuffles: arEstrazione holds 40 distinct cards.
		assertEquals(40, new HashSet<Integer>(d.arEstrazione).size());
		assertEquals("Android 2: 48500", testo(m, R.id.lblPunteggioAndroid2));
		assertEquals("Player: 48500", testo(m, R.id.lblPunteggioPlayer));
		assertEquals(Arrays.asList(3, 3, 3, 3), Arrays.asList(d.cartePC1.size(), d.cartePC2.size(), d.cartePC3.size(), d.carteGiocatore.size()));
		int[] mie = { R.id.imgCarta2, R.id.imgCarta3, R.id.imgCarta4 };
		for (int k = 0; k < 3; k++) {
			ImageView img = (ImageView) m.findViewById(mie[k]);
			assertEquals(View.VISIBLE, img.getVisibility());
			assertEquals(m.GetImageDaIndice(d.carteGiocatore.get(k)), immagine(img));
		}
		// Android cards show c00, the image these tests expect for a hidden card.
		assertEquals(R.drawable.c00, immagine((ImageView) m.findViewById(R.id.imgCartaAndroid2_2)));
		// The dealer sits just before the first to play, seat 1 wrapping back to 4: if Android 3
		// plays first, Android 2 deals.
		assertEquals(d.ToccaAlGiocatore == 1 ? 4 : d.ToccaAlGiocatore - 1, d.Mazziere);
		assertEquals(d.ToccaAlGiocatore < 4 ? "Turn of Android " + d.ToccaAlGiocatore : "Your turn", testo(m, R.id.lblMessaggio));
		assertEquals(m.getString(R.string.ABBANDONA), testo(m, R.id.cmdGO));
	}

	@Test
	public void gliAndroidGiocanoAlTimerFinoAlGiocatore() throws Exception {
		// The player deals, so Android 1 plays first; cmdVedo stays disabled while Androids are to
		// move.
		Main m = avvia(partita(4, 1)).get();
		assertFalse(m.findViewById(R.id.cmdVedo).isEnabled());
		tick();
		// Here each tick moves one Android; the wager shows locale grouping.
		assertEquals("WAGER: 1,500", testo(m, R.id.txtAndroid1));
		assertEquals("", testo(m, R.id.txtAndroid2));
		tick();
		tick();
		assertEquals("NEXT", testo(m, R.id.txtAndroid2));
		assertEquals("SEE: 1,500", testo(m, R.id.txtAndroid3));
		assertEquals("Your turn", testo(m, R.id.lblMessaggio));
		assertTrue(m.findViewById(R.id.cmdVedo).isEnabled());
		assertAttendeIlGiocatore(m);
	}

	@Test
	public void regoleDegliAndroidPerFase() throws Exception {
		// the dealer whom nobody bet against takes 500
		DatiApplicazione d = partita(2, 2);
		// Two moves made, no stakes in Azione, and Android 2 both deals and plays next.
		d.nrGiocate = 2;
		Main m = avvia(d).get();
		tick();
		assertEquals("Android 2 wins 500", testo(m, R.id.lblMessaggio));
		assertEquals(49000, m.dati.ScorePC2);
		// one card each: a six (18) opens with 500
		d = partita(4, 1);
		// With no cards left and slots 0 and 2 empty, Android 1 holds only the card in slot 1.
		d.carteRimanenti = 0;
		d.Carta[0] = d.Carta[2] = null;
		m = avvia(d).get();
		tick();
		assertEquals("WAGER: 500", testo(m, R.id.txtAndroid1));
		// the final round on the whole hand: 55 opens with 4000
		d = partita(4, 1);
		d.finale = true;
		// The list grows to ten cards while Android 1's Carta slots stay as dealt.
		d.cartePC1.addAll(Arrays.asList(2, 3, 4, 5, 8, 9, 10));
		m = avvia(d).get();
		tick();
		assertEquals("WAGER: 4,000", testo(m, R.id.txtAndroid1));
	}

	/** The player's turn in a raise: Android 1 raised to 1500 over the player's 500, Android 3 (dealer) saw. */
	static DatiApplicazione rilancio() {
		DatiApplicazione d = partita(3, 4);
		// Android 2 has no stake; the saved scores all still read 48500.
		d.Azione = new int[] { 1500, 0, 1500, 500 };
		d.nrGiocate = 4;
		return d;
	}

	@Test
	public void passoLasciaLaPuntataNelPiatto() throws Exception {
		Main m = avvia(rilancio()).get();
		clic(m, R.id.cmdPasso);
		assertEquals("NEXT", testo(m, R.id.txtPlayer));
		// Passing takes the player's 500 off the score: 48500 - 500.
		assertEquals("Player: 48000", testo(m, R.id.lblPunteggioPlayer));
		assertFalse(m.findViewById(R.id.cmdPasso).isEnabled());
		for (int i = 0; i < 4; i++) {
			tick();
		}
		// the pot: 500 + both stakes of 1500 + the player's 500
		assertEquals("Android 1 wins 2,500", testo(m, R.id.lblMessaggio));
		// The winner gains 500 plus the other stakes, 1500 and 500: 48500 + 2500.
		assertEquals("Android 1: 51000", testo(m, R.id.lblPunteggioAndroid1));
	}

	@Test
	public void vedoPareggiaLaPuntataPiuAlta() throws Exception {
		Main m = avvia(rilancio()).get();
		clic(m, R.id.cmdVedo);
		assertEquals("SEE: 1,500", testo(m, R.id.txtPlayer));
		// Seeing lifts the player's stake to the highest one, 1500.
		assertEquals(1500, m.dati.Azione[3]);
		assertFalse(m.findViewById(R.id.cmdVedo).isEnabled());
		for (int i = 0; i < 4; i++) {
			tick();
		}
		// Now 500 + 1500 from Android 3 + 1500 from the player = 3500.
		assertEquals("Android 1 wins 3,500", testo(m, R.id.lblMessaggio));
		assertEquals("SCORE: 27", testo(m, R.id.txtPlayer));
	}

	@Test
	public void puntataDalCursoreARilancio() throws Exception {
		Main m = avvia(rilancio()).get();
		SeekBar sl = (SeekBar) m.findViewById(R.id.slPuntata);
		// Each slider step is 500, so step 2 gives 1000, shown on the button with a dot and saved
		// in puntata at once.
		sl.setProgress(2);
		assertEquals("1.000", testo(m, R.id.cmdPuntata));
		assertEquals(1000, ((DatiApplicazione) FileHelper.getDati(m)).puntata);
		clic(m, R.id.cmdPuntata);
		// 1000 is under the highest stake of 1500, so the wager is refused and the turn stays with
		// the player.
		assertEquals("Invalid wager!", testo(m, R.id.lblMessaggio));
		assertAttendeIlGiocatore(m);
		sl.setProgress(4);
		clic(m, R.id.cmdPuntata);
		assertEquals("WAGER: 2,000", testo(m, R.id.txtPlayer));
		assertFalse(m.findViewById(R.id.cmdPuntata).isEnabled());
		tick();
		tick();
		// Android 1 (55) follows the raise
		assertEquals("SEE: 2,000", testo(m, R.id.txtAndroid1));
	}

	@Test
	public void showdownPagaLaManoMigliore() throws Exception {
		DatiApplicazione d = rilancio();
		// The player has already seen 1500 and evShowGiocataGiocatore is set, so the next ticks
		// reach the showdown.
		d.Azione[3] = 1500;
		d.evShowGiocataGiocatore = true;
		Main m = avvia(d).get();
		tick();
		tick();
		assertEquals("SCORE: 55", testo(m, R.id.txtAndroid1));
		assertEquals("SCORE: 36", testo(m, R.id.txtAndroid3));
		// Android 2 passed, so it shows no score.
		assertEquals("", testo(m, R.id.txtAndroid2));
		assertEquals("Android 1 wins 3,500", testo(m, R.id.lblMessaggio));
		// 48500 + 3500 for Android 1; Android 3 loses its stake: 48500 - 1500 = 47000.
		assertEquals("Android 1: 52000", testo(m, R.id.lblPunteggioAndroid1));
		assertEquals("Android 3: 47000", testo(m, R.id.lblPunteggioAndroid3));
		// The winner's cards turn face up; Android 3's first card still shows c00.
		int[] carte = { R.id.imgCartaAndroid1_1, R.id.imgCartaAndroid1_2, R.id.imgCartaAndroid1_3 };
		for (int k = 0; k < 3; k++) {
			assertEquals(m.GetImageDaIndice(MANI[0][k]), immagine((ImageView) m.findViewById(carte[k])));
		}
		assertEquals(R.drawable.c00, immagine((ImageView) m.findViewById(R.id.imgCartaAndroid3_1)));

		// a lone stake wins the folded money and 500 with no showdown
		d = partita(3, 3);
		// Only Android 1 has a stake, with 1000 given up by the others in ImportoRinuncie.
		d.Azione[0] = 1500;
		d.ImportoRinuncie = 1000;
		d.evShowGiocata = true;
		d.nrGiocate = 4;
		m = avvia(d).get();
		tick();
		// 1000 given up plus 500 = 1500, and no score appears since nobody showed.
		assertEquals("Android 1 wins 1,500", testo(m, R.id.lblMessaggio));
		assertEquals("", testo(m, R.id.txtAndroid1));
	}

	@Test
	public void unGiroInteroFinoAlleVincite() {
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		clic(m, R.id.cmdGO);
		HashSet<Integer> mani = new HashSet<Integer>();
		// Sees when allowed, else passes, else lets the Androids move; 1000 steps bound the loop
		// if stato never leaves 1, and -1 records the final round.
		for (int i = 0; i < 1000 && m.dati.stato == 1; i++) {
			mani.add(m.dati.finale ? -1 : m.dati.carteRimanenti);
			if (m.findViewById(R.id.cmdVedo).isEnabled()) {
				clic(m, R.id.cmdVedo);
			} else if (m.findViewById(R.id.cmdPasso).isEnabled()) {
				clic(m, R.id.cmdPasso);
			} else {
				tick();
			}
		}
		// Three cards each take 28 to 16 and 16 to 4, one card each takes 4 to 0, then the final
		// round.
		assertEquals(new HashSet<Integer>(Arrays.asList(28, 16, 4, 0, -1)), mani);
		// subList(9, 19) is Carta slots 9 to 18; each of the player's ten cards must be among
		// them.
		HashSet<String> dieci = new HashSet<String>(Arrays.asList(m.dati.Carta).subList(9, 19));
		assertEquals(10, m.dati.carteGiocatore.size());
		for (int c : m.dati.carteGiocatore) {
			assertTrue(dieci.contains(String.valueOf(c)));
		}
		Dialog fine = ShadowDialog.getLatestDialog();
		assertTrue(fine.isShowing());
		// Results are against the starting 50000, grouped as %,d does in the default locale.
		assertEquals("Android 2: " + String.format("%,d", m.dati.ScorePC2 - 50000), testo(fine, R.id.lblEndStepPCrigo2));
		assertEquals("Player: " + String.format("%,d", m.dati.ScoreGiocatore - 50000), testo(fine, R.id.lblEndStepPlayer));

		int mazziere = m.dati.Mazziere;
		int punti = m.dati.ScorePC1;
		fine.findViewById(R.id.CmdEndStepContinue).performClick();
		assertFalse(fine.isShowing());
		// Continue moves the deal one seat on, 4 wrapping to 1; the next seat opens, 1500 is paid
		// again and three cards are dealt.
		assertEquals(mazziere % 4 + 1, m.dati.Mazziere);
		assertEquals(m.dati.Mazziere % 4 + 1, m.dati.ToccaAlGiocatore);
		assertEquals(punti - 1500, m.dati.ScorePC1);
		assertEquals(3, m.dati.carteGiocatore.size());
		assertEquals(m.getString(R.string.ABBANDONA), testo(m, R.id.cmdGO));
	}

	@Test
	public void abbandonaChiedeConferma() throws Exception {
		Main m = avvia(partita(4, 1)).get();
		clic(m, R.id.cmdGO);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You want to leave?", shadowOf(dlg).getMessage().toString());
		// Declining keeps stato 1 and the timer: Android 1 still moves on the next tick.
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		assertEquals(1, m.dati.stato);
		tick();
		assertEquals("WAGER: 1,500", testo(m, R.id.txtAndroid1));

		clic(m, R.id.cmdGO);
		// Confirming ends the game: START returns, bets clear and stato 0 is saved.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("START", testo(m, R.id.cmdGO));
		assertEquals("", testo(m, R.id.txtAndroid1));
		assertEquals(0, ((DatiApplicazione) FileHelper.getDati(m)).stato);
		// No move after leaving shows the timer stopped.
		tick();
		assertEquals("", testo(m, R.id.txtAndroid2));
	}

	@Test
	public void infoMostraLeRegole() {
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		clic(m, R.id.cmdInfo);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(testo(dlg, R.id.lblContenuto).startsWith("RULES OF THE GAME"));
		assertEquals("OK", testo(dlg, R.id.cmdDlgChiudi));
		assertEquals(View.INVISIBLE, dlg.findViewById(R.id.cmdDlgRifiuta).getVisibility());
		dlg.findViewById(R.id.cmdDlgChiudi).performClick();
		assertFalse(dlg.isShowing());

		// The menu entry opens a new rules dialog.
		assertTrue(shadowOf(m).clickMenuItem(R.id.MnInfo));
		assertNotEquals(dlg, ShadowDialog.getLatestDialog());
		assertTrue(testo(ShadowDialog.getLatestDialog(), R.id.lblContenuto).contains("7 = 21"));
	}

	@Test
	public void riprendeLaPartitaSalvata() throws Exception {
		ActivityController<Main> c = avvia(partita(4, 1));
		tick();
		// The activity is torn down after Android 1's wager; the new Main rebuilds the table from
		// the saved state.
		c.pause().stop().destroy();
		Main m = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("WAGER: 1,500", testo(m, R.id.txtAndroid1));
		assertEquals("Turn of Android 2", testo(m, R.id.lblMessaggio));
		assertEquals("Android 1: 48500", testo(m, R.id.lblPunteggioAndroid1));
		// imgCarta2 to imgCarta4 show the player's cards in order, so imgCarta3 holds the middle
		// one.
		assertEquals(m.GetImageDaIndice(MANI[3][1]), immagine((ImageView) m.findViewById(R.id.imgCarta3)));
		assertEquals(View.VISIBLE, m.findViewById(R.id.imgCartaAndroid3_3).getVisibility());
		tick();
		assertEquals("NEXT", testo(m, R.id.txtAndroid2));

		// the end-of-round dialog comes back
		DatiApplicazione d = partita(4, 1);
		// With stato 2 the end-of-round dialog reopens, its player line taken from
		// lblPuntiGiocatore.
		d.stato = 2;
		d.GameInCorso = false;
		d.lblPuntiGiocatore = "Player: 2,000";
		avvia(d);
		assertEquals("Player: 2,000", testo(ShadowDialog.getLatestDialog(), R.id.lblEndStepPlayer));
	}

	@Test
	public void dopoStopEStartUnSoloTimer() throws Exception {
		ActivityController<Main> c = avvia(partita(4, 1));
		// If a start added a timer the stop hadn't removed, one tick would move more than one
		// Android.
		c.pause().stop().start().resume();
		c.pause().stop().start().resume();
		tick();
		assertEquals("WAGER: 1,500", testo(c.get(), R.id.txtAndroid1));
		assertEquals("", testo(c.get(), R.id.txtAndroid2));
	}
}
