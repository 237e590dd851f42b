/*
 * Exercises the dialog helpers, list adapters and navigation on a bare Activity under Robolectric.
 * Callbacks append to ricevuti, so each test checks both which dialogs close and exactly which
 * keys or values came back, in order.
 */
package zenratra.com.stoppa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenratra.com.stoppa.R;
import zenratra.com.stoppa.adapter.ComboItemAdapter;
import zenratra.com.stoppa.adapter.HistoryAdapter;
import zenratra.com.stoppa.forms.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFormTest {
	private final Activity form = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> ricevuti = new ArrayList<String>();

	/**
	 * AlertDialog buttons dismiss and call back through posted messages, so the main looper is
	 * idled after the click.
	 */
	private void premi(AlertDialog dlg, int bottone) {
		dlg.getButton(bottone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inputSoloConUnValore() {
		DialogForm.ShowInput(form, "Name", 7, (id, valore) -> ricevuti.add(id + ":" + valore));
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("Name", ((TextView) dlg.findViewById(R.id.lblTitolo)).getText().toString());
		// An empty input is refused: the dialog stays open and nothing reaches the callback.
		dlg.findViewById(R.id.cmdDlgPositive).performClick();
		assertTrue(dlg.isShowing());
		((EditText) dlg.findViewById(R.id.txtInput)).setText("Anna");
		dlg.findViewById(R.id.cmdDlgPositive).performClick();
		assertFalse(dlg.isShowing());
		// The callback gets the key given to ShowInput with the typed text.
		assertEquals(Arrays.asList("7:Anna"), ricevuti);
	}

	@Test
	public void confermaMessaggiEErrori() {
		DialogForm.ShowConfirm(form, "Question", "Sure?", "k1", ricevuti::add);
		// Cancelling a confirm calls nothing, so only k2 reaches ricevuti.
		premi(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		DialogForm.ShowConfirm(form, "Question", "Sure?", "k2", ricevuti::add);
		premi(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		DialogForm.ShowMessage(form, "Title", "Text", () -> ricevuti.add("chiuso"));
		AlertDialog msg = ShadowAlertDialog.getLatestAlertDialog();
		premi(msg, DialogInterface.BUTTON_POSITIVE);
		assertFalse(msg.isShowing());
		assertEquals(Arrays.asList("k2", "chiuso"), ricevuti);

		DialogForm.ShowError(form, new IllegalStateException("broken"));
		AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(err).getTitle().toString());
		// The message is the exception's Class printed as text, a dash, then the exception's own
		// message.
		assertEquals("class java.lang.IllegalStateException - broken", shadowOf(err).getMessage().toString());
	}

	@Test
	public void calendarioScriveLaData() {
		EditText txt = new EditText(form);
		txt.setText("15/03/2024");
		// The field's day/month/year date presets the picker.
		DialogForm.ShowCalendar(form, txt);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2024, dlg.getDatePicker().getYear());
		// DatePicker months count from 0, so March is 2 and 11 is December.
		assertEquals(2, dlg.getDatePicker().getMonth());
		dlg.updateDate(2025, 11, 31);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picked date is written back as dd/MM/yyyy, the month counted from 1.
		assertEquals("31/12/2025", txt.getText().toString());
	}

	@Test
	public void adattatoriDelleListe() {
		ComboItemAdapter combo = new ComboItemAdapter(form, new String[] { "One", "Two" }, new String[] { "1", "2" });
		FrameLayout padre = new FrameLayout(form);
		assertEquals(2, combo.getCount());
		// Labels and values are parallel arrays: position 1 shows Two and gives 2.
		assertEquals("Two", ((TextView) combo.getView(1, null, padre)).getText().toString());
		assertEquals("2", combo.getItemValue(1));

		HistoryAdapter storia = new HistoryAdapter(form, Arrays.asList("abcd12", "wxyz90"));
		android.view.View riga = storia.getView(1, null, padre);
		// Each history row splits its string by position: characters one and four fill the first
		// and fourth columns, the fifth follows P and the sixth follows C.
		assertEquals("w", ((TextView) riga.findViewById(R.id.txtCol1)).getText().toString());
		assertEquals("z", ((TextView) riga.findViewById(R.id.txtCol4)).getText().toString());
		assertEquals("P 9", ((TextView) riga.findViewById(R.id.txtColP)).getText().toString());
		assertEquals("C 0", ((TextView) riga.findViewById(R.id.txtColC)).getText().toString());
	}

	@Test
	public void goMainActivityAvviaMain() {
		CallerManager.goMainActivity(form);
		// The started intent targets Main.
		assertEquals(Main.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}
}
