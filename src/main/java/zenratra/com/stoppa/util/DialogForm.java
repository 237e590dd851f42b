/*
 * Static helpers that build and show modal Android dialogs for text input, web content, terms
 * acceptance, yes/no confirmation, messages, errors, date picking and end-of-step scores. Every
 * dialog is made non-cancelable, so it closes only through its buttons. Each method returns right
 * after show. Results reach the caller later through IDialogInput, IDialogConfirm or IClose, which
 * are invoked only from the positive button.
 */
package zenratra.com.stoppa.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import zenratra.com.stoppa.R;
import zenratra.com.stoppa.contract.IClose;
import zenratra.com.stoppa.contract.IDialogConfirm;
import zenratra.com.stoppa.contract.IDialogInput;
import zenratra.com.stoppa.type.DatiApplicazione;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogForm {

	/**
	 * Shorthand for the full ShowInput with no prefilled text.
	 */
	public static void ShowInput(Context form, String titolo, int key, final IDialogInput handler) {
		ShowInput(form, titolo, "", key, handler);
	}

	/**
	 * Shows a title and an edit box, prefilled with def when def is non-empty; Cancel closes the
	 * dialog without calling the handler.
	 */
	public static void ShowInput(Context form, String titolo, String def, final int key, final IDialogInput handler) {
		final Dialog dlg = new Dialog(form);
		dlg.setContentView(R.layout.dialog_input);
		dlg.setCancelable(false);
		TextView lbl = (TextView) dlg.findViewById(R.id.lblTitolo);
		lbl.setText(titolo);
		final EditText txtInput = (EditText) dlg.findViewById(R.id.txtInput);
		if(def != null && def.length() > 0) txtInput.setText(def);
		Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgPositive);
		Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgNegative);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sel = txtInput.getText().toString();
				// Empty input leaves the dialog open and skips the handler, so onInput never
				// receives an empty string.
				if (sel.length() > 0) {
					dlg.dismiss();
					handler.onInput(key, sel);
				}
			}
		});

		dlg.show();

	}

	/**
	 * Loads url in a WebView with JavaScript disabled; the close button dismisses the dialog and
	 * then calls OnYes with key.
	 */
	public static void ShowAdv(Context form, final String key, String url, final IDialogConfirm handler) {
		final Dialog dlg = new Dialog(form);
		dlg.setContentView(R.layout.adv_activity);
		dlg.setCancelable(false);
		WebView objWeb = (WebView) dlg.findViewById(R.id.webAdv);
		WebSettings cfg = objWeb.getSettings();
		cfg.setJavaScriptEnabled(false);
		objWeb.loadUrl(url);

		final Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgChiudi);
		cmdOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				handler.OnYes(key);
			}
		});
		dlg.show();
	}

	/**
	 * Shows the Condizioni.txt asset as text with accept and reject buttons. With informazioni
	 * set, the accept button reads OK and the reject button is hidden. Accepting dismisses the
	 * dialog and calls OnYes with key; rejecting only dismisses it.
	 */
	public static void ShowCondizioni(Context form, final String key,
			boolean informazioni, final IDialogConfirm handler) {
		final Dialog dlg = new Dialog(form);
		dlg.setContentView(R.layout.condizioni_activity);
		dlg.setCancelable(false);
		TextView lbl = (TextView) dlg.findViewById(R.id.lblContenuto);
		InputStream pf = null;
		try {
			final int SIZE_PG = 25000;
			try {
				pf = form.getAssets().open("Condizioni.txt");
				byte[] buffer = new byte[SIZE_PG];
				// A single read into a 25000-byte buffer, so any text beyond what this one read
				// returns is not shown.
				pf.read(buffer);
				// Carriage returns become spaces so CRLF line endings leave no stray characters;
				// trim removes leading and trailing characters at or below a space.
				lbl.setText(TextEncoding.GetString(buffer).trim()
						.replace('\r', ' '));
				if (informazioni) {
					Button cmdOK = (Button) dlg
							.findViewById(R.id.cmdDlgChiudi);
					cmdOK.setText("OK");
					cmdOK = (Button) dlg.findViewById(R.id.cmdDlgRifiuta);
					// INVISIBLE hides the reject button but keeps its space in the layout.
					cmdOK.setVisibility(View.INVISIBLE);
				}
			} catch (IOException e) {
				// On a read error the dialog is never shown, and the finally block still closes
				// the stream.
				ShowError(form, e);
				e.printStackTrace();
				return;
			}

		} finally {
			if (pf != null)
				try {
					pf.close();
				} catch (IOException e) {
				}
		}
		final Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgChiudi);
		final Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgRifiuta);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				handler.OnYes(key);
			}
		});
		dlg.show();
	}

	/**
	 * Builds a yes/no AlertDialog with button labels from string resources; No only dismisses,
	 * while Yes dismisses and then calls OnYes with key.
	 */
	public static void ShowConfirm(Context form, String title, String msg,
			final String key, final IDialogConfirm funz) {

		AlertDialog.Builder b = new AlertDialog.Builder(form);

		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);

		b.setNegativeButton(form.getResources().getString(R.string.button_No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface obj, int arg1) {
						obj.dismiss();
					}
				});
		b.setPositiveButton(form.getResources().getString(R.string.button_Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface obj, int arg1) {
						obj.dismiss();
						funz.OnYes(key);
					}
				});
		AlertDialog frm = b.create();
		frm.show();
	}

	public static void ShowMessage(Context form, String title, String msg) {

		AlertDialog.Builder b = new AlertDialog.Builder(form);
		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);
		b.setPositiveButton(form.getResources().getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface obj, int arg1) {
						obj.dismiss();
					}
				});
		AlertDialog frm = b.create();
		frm.show();
	}

	/**
	 * Works like the plain message box, except that OK calls closeDialog on v before dismissing,
	 * so the caller learns when the message is acknowledged.
	 */
	public static void ShowMessage(Context form, String title, String msg,
			final IClose v) {

		AlertDialog.Builder b = new AlertDialog.Builder(form);
		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);
		b.setPositiveButton(form.getResources().getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface obj, int arg1) {
						v.closeDialog();
						obj.dismiss();
					}
				});
		AlertDialog frm = b.create();
		frm.show();
	}

	/**
	 * Shows the exception under the localized error title, with errorMessage as the body.
	 */
	public static void ShowError(Context ctx, Exception e) {
		ShowMessage(ctx, ctx.getResources().getString(R.string.TitleError), errorMessage(e));
	}

	/**
	 * Produces text such as "class java.io.IOException - " followed by the message, and falls back
	 * to toString when the message is null.
	 */
	private static String errorMessage(Exception e) {
		return e.getClass().toString() + " - "
				+ (e.getMessage() != null ? e.getMessage() : e.toString());
	}

	/**
	 * Expects the year minus 1900 and a zero-based month, the form the deprecated Date constructor
	 * uses, and writes the date into txtData as dd/MM/yyyy.
	 */
	@SuppressLint("SimpleDateFormat")
	private static void setDataSelezionata(EditText txtData, int giorno, 
			int mese, int anno) {
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		Date d = new Date(anno, mese, giorno);
		txtData.setText(f.format(d));
	}

	/**
	 * Opens a date picker seeded from txtData's dd/MM/yyyy text, or from today when that text is
	 * empty or unparsable; the chosen date is written back into txtData.
	 */
	public static void ShowCalendar(Context form,  final EditText txtData) {
		Calendar today = Calendar.getInstance();
		String testo = txtData.getText().toString().trim();
		int anno, mese, giorno;
		if (testo.length() > 0) {
			try {
				DateUtil du = new DateUtil(testo);
				// The Date getters give the year minus 1900 and a zero-based month; 1900 is added
				// back when the picker is built, and the picker also uses zero-based months.
				anno = du.getYear();
				mese = du.getMonth();
				giorno = du.getDate();
			} catch (Exception err) {
				anno = today.getTime().getYear();
				mese = today.getTime().getMonth();
				giorno = today.getTime().getDate();
			}
		} else {
			anno = today.getTime().getYear();
			mese = today.getTime().getMonth();
			giorno = today.getTime().getDate();
		}

		DatePickerDialog dlg = new DatePickerDialog(form, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The picker reports a full year, so 1900 is subtracted to match what
				// setDataSelezionata expects.
				setDataSelezionata(txtData, dayOfMonth, monthOfYear, year-1900);
			}
		}, 1900 + anno , mese, giorno);
		dlg.setCancelable(false);
		dlg.show();

	}

	/**
	 * Shows end-of-step scores from dati: the three computer rows get lblPuntiPC1 to lblPuntiPC3,
	 * and the player header gets lblPuntiGiocatore. The computer header, computer rows four and
	 * five, and all five player rows are hidden.
	 */
	public static void ShowEndStep(Context form, final String key, DatiApplicazione dati,
			final IDialogConfirm handler) {
		final Dialog dlg = new Dialog(form);
		dlg.setContentView(R.layout.endstep_activity);
		dlg.setCancelable(false);
		TextView txtPc = (TextView) dlg.findViewById(R.id.lblEndStepPC);
		TextView txtPc1 = (TextView) dlg.findViewById(R.id.lblEndStepPCrigo1);
		TextView txtPc2 = (TextView) dlg.findViewById(R.id.lblEndStepPCrigo2);
		TextView txtPc3 = (TextView) dlg.findViewById(R.id.lblEndStepPCrigo3);
		TextView txtPc4 = (TextView) dlg.findViewById(R.id.lblEndStepPCrigo4);
		TextView txtPc5 = (TextView) dlg.findViewById(R.id.lblEndStepPCrigo5);
		TextView txtPlayer = (TextView) dlg.findViewById(R.id.lblEndStepPlayer);
		TextView txtPlayer1 = (TextView) dlg.findViewById(R.id.lblEndStepPlayerRigo1);
		TextView txtPlayer2 = (TextView) dlg.findViewById(R.id.lblEndStepPlayerRigo2);
		TextView txtPlayer3 = (TextView) dlg.findViewById(R.id.lblEndStepPlayerRigo3);
		TextView txtPlayer4 = (TextView) dlg.findViewById(R.id.lblEndStepPlayerRigo4);
		TextView txtPlayer5 = (TextView) dlg.findViewById(R.id.lblEndStepPlayerRigo5);
		
		txtPc.setVisibility(View.INVISIBLE);
		txtPc4.setVisibility(View.INVISIBLE);
		txtPc5.setVisibility(View.INVISIBLE);
		txtPlayer1.setVisibility(View.INVISIBLE);
		txtPlayer2.setVisibility(View.INVISIBLE);
		txtPlayer3.setVisibility(View.INVISIBLE);
		txtPlayer4.setVisibility(View.INVISIBLE);
		txtPlayer5.setVisibility(View.INVISIBLE);

		txtPc1.setText(dati.lblPuntiPC1);
		txtPc2.setText(dati.lblPuntiPC2);
		txtPc3.setText(dati.lblPuntiPC3);
		txtPlayer.setText(dati.lblPuntiGiocatore);
		
		final Button cmdOK = (Button) dlg.findViewById(R.id.CmdEndStepContinue);
		cmdOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				// Continue dismisses the dialog first, then calls OnYes with key.
				handler.OnYes(key);
			}
		});

		dlg.show();

	}

}
