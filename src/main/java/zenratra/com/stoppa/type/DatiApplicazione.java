/*
 * Holds the whole state of one card game session in public fields, so it can be serialized as a
 * single object. It covers the draw order, the dealer, three computer hands and the player's hand,
 * running and partial scores, per-turn event flags and prepared label texts. Every score starts at
 * 50000 and the stake starts at 500.
 */
package zenratra.com.stoppa.type;

import java.io.Serializable;
import java.util.ArrayList;

public class DatiApplicazione implements Serializable {
	/**
	 * A fixed version id keeps earlier serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public ArrayList<Integer> arEstrazione = new ArrayList<Integer>();
	public int Mazziere;

	public ArrayList<Integer> cartePC1 = new ArrayList<Integer>();
	public ArrayList<Integer> cartePC2 = new ArrayList<Integer>();
	public ArrayList<Integer> cartePC3 = new ArrayList<Integer>();
	public ArrayList<Integer> carteGiocatore = new ArrayList<Integer>();
	public int carteRimanenti = 0;

	public boolean GameInCorso = false;
	public int ToccaAlGiocatore = 0;
	public int ScorePC1 = 50000;
	public int ScorePC2 = 50000;
	public int ScorePC3 = 50000;
	public int ScoreGiocatore = 50000;
	/**
	 * One action slot per participant, sized to match the four hands above.
	 */
	public int[] Azione = new int[4];
	public String Messaggio = "";
	public boolean evVaiAlGiocatoreSuccessivo;
	public boolean evNuovaManoGiocatore;
	public boolean evNuovaMano;
	public boolean finale;
	public boolean evShowGiocata;
	public boolean evShowGiocataGiocatore;
	public boolean[] CarteVisibili = new boolean[19];
	public String[] Carta = new String[19];
	public String lblTitlePunteggio;
	public String lblPuntiPC1;
	public String lblPuntiPC2;
	public String lblPuntiPC3;
	public String lblPuntiGiocatore;
	public String lblAzionePC1;
	public String lblAzionePC2;
	public String lblAzionePC3;
	public String lblAzioneGiocatore;
	public int stato = 0;
	public int nrGiocate;
	public int ImportoRinuncie;
	public int ParzScorePC1;
	public int ParzScorePC2;
	public int ParzScorePC3;
	public int ParzScoreGiocatore;
	public int puntata = 500;

}
