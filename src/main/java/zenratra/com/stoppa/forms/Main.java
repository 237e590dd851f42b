/*
 * Runs a four-seat betting card game in which seats 1 to 3 are computer players and seat 4 is the
 * person at the screen. All game state lives in one DatiApplicazione object: it is loaded at
 * start, saved to storage after nearly every change, and redrawn in full by ImpostaGUI. Button
 * clicks record the player's move and set event flags. A repeating two-second timer then calls
 * onInterval, which clears one flag per tick and moves play through turns, showdowns, new deals
 * and the end of a hand. Cards are the numbers 1 to 40. The suit is (card-1)/10, the rank is
 * card%10 with 0 read as 10, and a hand scores the point sum of its best three cards in one suit.
 * On each start the activity also requests a page from a web service, passing the install ID, and
 * shows any non-empty reply in a dialog.
 */
package zenratra.com.stoppa.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import zenratra.com.stoppa.R;
import zenratra.com.stoppa.contract.IDialogConfirm;
import zenratra.com.stoppa.contract.IHttpRequestHelper;
import zenratra.com.stoppa.contract.ITimeHelper;
import zenratra.com.stoppa.type.DatiApplicazione;
import zenratra.com.stoppa.util.DateUtil;
import zenratra.com.stoppa.util.DialogForm;
import zenratra.com.stoppa.util.Enviroment;
import zenratra.com.stoppa.util.FileHelper;
import zenratra.com.stoppa.util.FileSystemHelper;
import zenratra.com.stoppa.util.HttpRequestHelper;
import zenratra.com.stoppa.util.StringUtils;
import zenratra.com.stoppa.util.TimerHelper;

import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Comparator<Integer> side orders cards by falling point value for Collections.sort. The three
 * interfaces bring back timer ticks (onInterval), dialog answers (OnYes) and web replies
 * (webPageResult), each tagged with the key this class passed in.
 */
public class Main extends Activity implements IDialogConfirm, IHttpRequestHelper,ITimeHelper, Comparator<Integer>  {

    // ====== COSTANTI =================================================================================================================================
	private static final int TIMER=1000;
	/**
	 * Values of dati.stato: INIT means no hand is running, GAME means a hand is being played, and
	 * END_STEP means NuovaMano has closed a hand and is waiting on the end-of-hand dialog.
	 */
	private static final int STATO_INIT=0;
	private static final int STATO_GAME=1;
	private static final int STATO_END_STEP=2;
	private static final String  APPINIT_TXT="appinit.txt";
	/**
	 * Request keys handed to the HTTP and timer helpers and echoed back in webPageResult and
	 * onInterval, so the callbacks can tell their sources apart.
	 */
	private static final int KEY_SERVICE=0;
	private static final int KEY_ADV=1;
	private static final int KEY_TIMER=2;
	private static final String CONDIZIONI="Condizioni";
	/**
	 * Dialog key for the web reply dialog; OnYes ignores it.
	 */
	private static final String ADV="Adv";
    private static final String QRY_ID="id";
    private static final String URL_SERVICE_ADV="http://www.cardgames.example/GetADV.asp";
    /**
     * Dialog keys that OnYes dispatches on: info does nothing, cancel abandons the game, and
     * endstep deals the next hand.
     */
    private static final String KEY_INFO="info";
    private static final String KEY_CANCEL="cancel";
    private static final String KEY_END_STEP="endstep";
	// ==================================================================================================================================================

	// ====== SINGOLETTO TYPE ===========================================================================================================================
	static boolean occupato=false;  //impedisce flusso ricorsivo
	/**
	 * When set, the next game tick is skipped once. ShowGiocate sets it so the showdown scores
	 * stay on screen for an extra interval before the next deal.
	 */
	static boolean ritardo=false;	// evita processi troppo veloci
	// ==================================================================================================================================================
	private boolean AppInPausa=false;

    // ====== LABELS ===========================================================================================================================
    TextView lblAzioneGiocatore;
    TextView lblAzionePC1;
    TextView lblAzionePC2;
    TextView lblAzionePC3;
    // ==================================================================================================================================================


	// ====== EZIONI SALVATE =========================================================================================================================
    String InstallaID="";
	/**
	 * Holds every piece of game state: scores, bets (Azione, indexed by seat-1), the deck, the
	 * hands, the event flags and the label texts. LeggiDati assigns it on every path, so it is
	 * non-null once onCreate has run.
	 */
	DatiApplicazione dati=null;
	// ================================================================================================================================================

    // ==== VARIABALI COMODO CONTROLLI =============================================================================================================================
	Button cmdNew=null;
	Button cmdInfo=null;
	Button cmdPasso=null;
	Button cmdVedo=null;
	Button cmdPunto=null;
	TextView lblScoreGiocatoreValue=null;
	TextView lblScorePC1Value=null;
	TextView lblScorePC2Value=null;
	TextView lblScorePC3Value=null;
	SeekBar slPuntata=null;
	/**
	 * Card slots: 0-2 belong to seat 1, 3-5 to seat 2, 6-8 to seat 3, and 9-18 to the player.
	 * Slots 9-11 hold the player's hand during normal deals, and all ten are used in the final
	 * phase.
	 */
	ImageView[] imgCarte=new ImageView[19];
	ImageView imgAndroid1=null;
	ImageView imgAndroid2=null;
	ImageView imgAndroid3=null;
	TextView lblMessaggio=null;
	// =============================================================================================================================================

	// ==== TIMER =============================================================================================================================================
	TimerHelper timer=null;
	// =======================================================================================================================================


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The install ID and the saved data are read before any view is bound, because the
		// seek-bar listener and ImpostaGUI both write into dati.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

        CreaLeggiInstallID();
        LeggiDati();

		cmdNew=(Button)findViewById(R.id.cmdGO);
		cmdInfo=(Button)findViewById(R.id.cmdInfo);
		cmdPasso=(Button)findViewById(R.id.cmdPasso);
		cmdVedo=(Button)findViewById(R.id.cmdVedo);
		cmdPunto=(Button)findViewById(R.id.cmdPuntata);

		lblScoreGiocatoreValue=(TextView) findViewById(R.id.lblPunteggioPlayer);
		lblScorePC1Value=(TextView) findViewById(R.id.lblPunteggioAndroid1);
		lblScorePC2Value=(TextView) findViewById(R.id.lblPunteggioAndroid2);
		lblScorePC3Value=(TextView) findViewById(R.id.lblPunteggioAndroid3);

		lblAzionePC1=(TextView) findViewById(R.id.txtAndroid1);
		lblAzionePC2=(TextView) findViewById(R.id.txtAndroid2);
		lblAzionePC3=(TextView) findViewById(R.id.txtAndroid3);

		lblAzioneGiocatore=(TextView) findViewById(R.id.txtPlayer);
		lblMessaggio=(TextView) findViewById(R.id.lblMessaggio);

		imgAndroid1=(ImageView) findViewById(R.id.imgAndroid1);
		imgAndroid2=(ImageView) findViewById(R.id.imgAndroid2);
		imgAndroid3=(ImageView) findViewById(R.id.imgAndroid3);

		// Three slots for each computer seat, in seat order, matching the offsets 0, 3 and 6 used
		// by DistribuisciCarte, GetCarte and VisualizzaCarteVincenti.
		imgCarte[0]=(ImageView) findViewById(R.id.imgCartaAndroid1_1);
		imgCarte[1]=(ImageView) findViewById(R.id.imgCartaAndroid1_2);
		imgCarte[2]=(ImageView) findViewById(R.id.imgCartaAndroid1_3);

		imgCarte[3]=(ImageView) findViewById(R.id.imgCartaAndroid2_1);
		imgCarte[4]=(ImageView) findViewById(R.id.imgCartaAndroid2_2);
		imgCarte[5]=(ImageView) findViewById(R.id.imgCartaAndroid2_3);

		imgCarte[6]=(ImageView) findViewById(R.id.imgCartaAndroid3_1);
		imgCarte[7]=(ImageView) findViewById(R.id.imgCartaAndroid3_2);
		imgCarte[8]=(ImageView) findViewById(R.id.imgCartaAndroid3_3);

		// Player slots 9-18 are bound in this exact order, so index 9 shows the view imgCarta2 and
		// index 13 shows imgCarta1. DistribuisciCarte fills 9-11 first and
		// Visualizza10CarteGiocatore fills 9-18 in list order.
		imgCarte[9]=(ImageView) findViewById(R.id.imgCarta2);
		imgCarte[10]=(ImageView) findViewById(R.id.imgCarta3);
		imgCarte[11]=(ImageView) findViewById(R.id.imgCarta4);
		imgCarte[12]=(ImageView) findViewById(R.id.imgCarta5);
		imgCarte[13]=(ImageView) findViewById(R.id.imgCarta1);
		imgCarte[14]=(ImageView) findViewById(R.id.imgCarta6);
		imgCarte[15]=(ImageView) findViewById(R.id.imgCarta7);
		imgCarte[16]=(ImageView) findViewById(R.id.imgCarta8);
		imgCarte[17]=(ImageView) findViewById(R.id.imgCarta9);
		imgCarte[18]=(ImageView) findViewById(R.id.imgCarta10);

		slPuntata=(SeekBar)findViewById(R.id.slPuntata);
		// Every slider move updates the bet and saves it. Each slider step is worth 500, so
		// progress 3 means a bet of 1500.
		slPuntata.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is pushed up to 1, which keeps the smallest bet at 500. The
				// setProgress call here fires this listener again with 1.
				int v=slPuntata.getProgress();
				if(v==0){
                    v++;
					slPuntata.setProgress(v);
				}
                Main.this.ImpostaPuntata(v);
                Main.this.SalvaDati();
			}
		});

		// Created but not started. StartTimer cancels this instance before it makes and starts a
		// new one, so there is never more than one tick pending.
		timer=new TimerHelper(this,KEY_TIMER, TIMER);

    }
	

	// ==== GESTIONE FASI APPPLICAZIONE ======================================================================================================================
	@Override
	protected void onStart() {
		// Restarts the timer chain that onPause stopped. The tests match the ones at the end of
		// onInterval: the timer runs when a computer seat is to act or any event flag is pending,
		// and a closed hand brings its dialog back.
		super.onStart();
		AppInPausa=false;
        CaricaAdv();
        ImpostaGUI();
		// ToccaAlGiocatore holds the seat to act (1 to 4). Any seat other than 4 is a computer
		// seat and is played by the timer.
		if(dati.stato==STATO_GAME && dati.GameInCorso && dati.ToccaAlGiocatore!=4){
			StartTimer(2);
		}else if(dati.evNuovaMano || dati.evNuovaManoGiocatore || dati.evShowGiocata ||
				dati.evShowGiocataGiocatore || dati.evVaiAlGiocatoreSuccessivo){
			StartTimer(2);
		}else if(dati.stato==STATO_END_STEP){
			// A hand closed by NuovaMano is saved in END_STEP, so restarting the activity shows
			// the same end-of-hand dialog again.
			DialogForm.ShowEndStep(this, KEY_END_STEP, dati, this);
		}
	}
		
	@Override
	protected void onPause() {  
		super.onPause();
		// onInterval reads this flag and stops work while the activity is in the background.
		AppInPausa=true;
	}

	// ==================================================================================================================================================

	// ==== GESTIONE GUI =============================================================================================================================
    private void StartTimer(int sec){
        // Cancelling first stops a second tick chain from running next to this one. sec*TIMER
        // gives the delay, for example 2 gives 2000 ms.
        timer.cancel();
        timer=new TimerHelper(this,KEY_TIMER, sec*TIMER);
        timer.start();
    }

    /**
     * A null or empty message clears the label and hides it; any other text is shown.
     */
    private void SetMsgAzione(TextView lblMsg,String msg){
        if(msg!=null && msg.length()>0){
            lblMsg.setText(msg);
            lblMsg.setVisibility(View.VISIBLE);
        }else{
            lblMsg.setText("");
            lblMsg.setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * Rebuilds the whole screen from dati alone, so it can be called after a restart or after any
	 * change of state. Scores, messages, the bet and the dealer marker are drawn first, then the
	 * card slots according to the state.
	 */
	private void ImpostaGUI() {
        this.VisualizzaPunteggio();
        this.lblMessaggio.setText(dati.Messaggio);
        this.SetMsgAzione(lblAzionePC1, dati.lblAzionePC1);
        this.SetMsgAzione(lblAzionePC2, dati.lblAzionePC2);
        this.SetMsgAzione(lblAzionePC3, dati.lblAzionePC3);
        this.SetMsgAzione(lblAzioneGiocatore, dati.lblAzioneGiocatore);
		// The bet is shown with Italian grouping, so 1500 appears as 1.500.
		NumberFormat nf=NumberFormat.getInstance(new Locale("it", "IT"));
		String testo=nf.format(dati.puntata);
		this.cmdPunto.setText(testo);
		// Moves the slider to the saved bet, for example 1500/500 = step 3.
		this.slPuntata.setProgress(dati.puntata/500);
		this.imgAndroid1.setImageResource(R.drawable.a1);
        this.imgAndroid2.setImageResource(R.drawable.a2);
        this.imgAndroid3.setImageResource(R.drawable.a3);
		switch (dati.stato) {
			case STATO_INIT:
                this.cmdNew.setText( this.getResources().getString(R.string.START) );
                this.ResetCarte();
				break;
			case STATO_GAME:
			case STATO_END_STEP:
                cmdNew.setText( this.getResources().getString(R.string.ABBANDONA) );
                this.PosizionaMazzo();
                // Input stays off while a computer seat is to act or any event flag is still
                // pending. The player can act only on their own turn with nothing queued.
                if(dati.ToccaAlGiocatore<4 || dati.evVaiAlGiocatoreSuccessivo ||
                        dati.evShowGiocataGiocatore || dati.evShowGiocata ||
                        dati.evNuovaManoGiocatore || dati.evNuovaMano){
                    this.DisableInputUtente();
                }else{
                    cmdPasso.setEnabled(true);
                    cmdVedo.setEnabled(true);
                    cmdPunto.setEnabled(true);
                    slPuntata.setEnabled(true);
                }
				// Finds the highest bet among the computer seats. SEE is turned off when the
				// player's bet already reaches it. For example, Azione {500,1500,0,1500} gives
				// 1500 <= 1500, so SEE is off; the same happens when nobody has bet yet.
				int puntata=0;
				for(int x=0;x<3;x++){
					int v=dati.Azione[x];
					if(v>puntata){
						puntata=v;
					}
				}
				if(puntata<=dati.Azione[3]){
					cmdVedo.setEnabled(false);
				}
				// Each slot is drawn from Carta and CarteVisibili. A revealed slot shows its card
				// face, a slot that holds a card but is hidden shows the back (index 0), and a
				// slot with a null card is hidden.
				int x=0;
				int lx=dati.CarteVisibili.length;
				for(x=0;x<lx;x++){
					String tg=dati.Carta[x];
					if(dati.CarteVisibili[x]){
						imgCarte[x].setVisibility(View.VISIBLE);
						imgCarte[x].setImageResource(this.GetImageDaIndice(Integer.valueOf(tg)));
					}else{
						// A null Carta means the slot was not dealt, so it is hidden instead of
						// showing a card back.
						if(dati.Carta[x]==null){
							imgCarte[x].setVisibility(View.INVISIBLE);
						}else{
							imgCarte[x].setVisibility(View.VISIBLE);
						}
						imgCarte[x].setImageResource(this.GetImageDaIndice(0));
					}
					// The tag carries the card number as a string. GetCarte and
					// GetIndiceCartaDaTag read it back, so it must stay in step with Carta.
					imgCarte[x].setTag(tg);
				}
				break;
			default:
                break;
		}
	}
	
	/**
	 * Turns off pass, see, wager and the slider; cmdNew and cmdInfo stay enabled.
	 */
	private void DisableInputUtente(){
        cmdPasso.setEnabled(false);
        cmdVedo.setEnabled(false);
        cmdPunto.setEnabled(false);
        slPuntata.setEnabled(false);		
	}

	private void ImpostaPuntata(int v){
        // v is a slider step, so for example v=3 stores 1500.
        dati.puntata=v*500;
		NumberFormat nf=NumberFormat.getInstance(new Locale("it", "IT"));
		String testo=nf.format(dati.puntata);
		this.cmdPunto.setText(testo);
	}

	void VisualizzaPunteggio(){
		this.lblScorePC1Value.setText("Android 1: "+String.valueOf(dati.ScorePC1));
		this.lblScorePC2Value.setText("Android 2: "+String.valueOf(dati.ScorePC2));
		this.lblScorePC3Value.setText("Android 3: "+String.valueOf(dati.ScorePC3));
        this.lblScoreGiocatoreValue.setText("Player: "+String.valueOf(dati.ScoreGiocatore));
	}
	
	/**
	 * Puts every slot back to its empty state: all 19 show a face-down back and are visible,
	 * CarteVisibili is false and Carta is null. It also sets the bet back to 500, clears the
	 * action labels and every seat's bet, and turns input off.
	 */
	void ResetCarte(){
        this.imgAndroid1.setImageResource(R.drawable.a1);
        this.imgAndroid2.setImageResource(R.drawable.a2);
        this.imgAndroid3.setImageResource(R.drawable.a3);
        // The bet goes back to the one-step minimum, and the slider is moved to match (500/500 =
        // 1).
        dati.puntata=500;
		NumberFormat nf=NumberFormat.getInstance(new Locale("it", "IT"));
		String testo=nf.format(dati.puntata);
		this.cmdPunto.setText(testo);
		this.slPuntata.setProgress(dati.puntata/500);
        this.DisableInputUtente();
        dati.lblAzionePC1="";
        dati.lblAzionePC2="";
        dati.lblAzionePC3="";
        dati.lblAzioneGiocatore="";
        this.SetMsgAzione(lblAzionePC1, dati.lblAzionePC1);
        this.SetMsgAzione(lblAzionePC2, dati.lblAzionePC2);
        this.SetMsgAzione(lblAzionePC3, dati.lblAzionePC3);
        this.SetMsgAzione(lblAzioneGiocatore, dati.lblAzioneGiocatore);
		// Clears the bets here so that a later ImpostaGUI does not turn SEE back on from stale
		// amounts.
		this.ResetAzione();
		// The slots are shown as backs here. ImpostaGUI then hides any slot whose Carta is null
		// when the state is GAME or END_STEP.
		for(int x=0;x<19;x++){
			imgCarte[x].setImageResource(this.GetImageDaIndice(0));
			imgCarte[x].setVisibility(View.VISIBLE);
            dati.CarteVisibili[x]=false;
            dati.Carta[x]=null;
		}
        dati.Messaggio="";
		lblMessaggio.setText("");
	}

	public void ResetAzione(){
        // Azione holds one bet per seat, at index seat-1, with the player at index 3. A value of 0
        // means the seat has not bet or has folded.
        dati.Azione[0]=0;
        dati.Azione[1]=0;
        dati.Azione[2]=0;
        dati.Azione[3]=0;
	}

	/**
	 * Writes dati to storage. It returns false after showing an error dialog if the write throws,
	 * and callers go on regardless.
	 */
	public boolean SalvaDati(){
		boolean r=true;
		try {
			FileHelper.salvaDati(this, dati);
		} catch (Exception e1) {
			e1.printStackTrace();
			r=false;
			DialogForm.ShowError(this,e1);
		}
		return(r);
	}

	// ==================================================================================================================================================


    // ====== EVENTI CONTROLLI ===========================================================================================================================
    public void cmdElabora_OnClick(View view){
        // Shared click handler that picks its branch from the view id. The two AtomicReferences
        // act as output parameters for GetPuntata.
        AtomicReference<Integer> refPuntata=new AtomicReference<Integer>();
        AtomicReference<Boolean> refRilancio=new AtomicReference<Boolean>();

        try{
            // During a game, the start button asks for confirmation and OnYes with KEY_CANCEL does
            // the abandoning. Otherwise it starts a new game.
            if(view.getId() == R.id.cmdGO) {
                if(dati.stato == STATO_GAME) {
                    DialogForm.ShowConfirm(this, "Question", "You want to leave?", KEY_CANCEL, this);
                } else {
                    // The Parz* fields keep the scores as they were before this hand. NuovaMano
                    // later reports each seat's winnings as score minus snapshot.
                    dati.ParzScoreGiocatore = dati.ScoreGiocatore;
                    dati.ParzScorePC1 = dati.ScorePC1;
                    dati.ParzScorePC2 = dati.ScorePC2;
                    dati.ParzScorePC3 = dati.ScorePC3;
                    // Every seat pays a 1500 stake at the start of the hand. For example, a score
                    // of 10000 becomes 8500, with the snapshot still at 10000.
                    dati.ScoreGiocatore = dati.ScoreGiocatore - 1500;
                    dati.ScorePC1 = dati.ScorePC1 - 1500;
                    dati.ScorePC2 = dati.ScorePC2 - 1500;
                    dati.ScorePC3 = dati.ScorePC3 - 1500;
                    VisualizzaPunteggio();
                    this.MescolaCarte();
                    // Picks the first seat to act. The dealer is the seat before it, so a first
                    // seat of 1 makes seat 4 the dealer.
                    dati.ToccaAlGiocatore = (int) Enviroment.Random(1, 4);
                    dati.Mazziere = dati.ToccaAlGiocatore - 1;
                    if (dati.Mazziere == 0) {
                        dati.Mazziere = 4;
                    }
                    // Dealing depends on ToccaAlGiocatore, because cards start at the acting
                    // seat's slots.
                    this.DistribuisciCarte();
                    this.VisualizzaAChiTocca();
                    dati.GameInCorso = true;
                    dati.stato = STATO_GAME;
                    // Data is saved before the redraw so that a restart resumes this exact deal.
                    SalvaDati();
                    ImpostaGUI();
                    // The timer starts only when a computer seat opens. When the player opens, the
                    // game waits for their click.
                    if (dati.stato == STATO_GAME && dati.GameInCorso && dati.ToccaAlGiocatore != 4) {
                        StartTimer(2);
                    }
                }
            } else if(view.getId() == R.id.cmdInfo) {
                DialogForm.ShowCondizioni(this, KEY_INFO, true, this);
            } else if(view.getId() == R.id.cmdPasso) {
                // Every pass, see or wager adds one to nrGiocate. GetPuntata and
                // VaiAlGiocatoreSuccessivo only treat unequal bets as a raise, and only end a
                // round, after enough plays.
                dati.nrGiocate++;
                // The raise check runs before Rinuncia clears the player's bet, so it still sees
                // the bet being given up.
                this.GetPuntata(refPuntata,refRilancio);
                boolean rilancio=refRilancio.get();
                dati.lblAzioneGiocatore = "NEXT";
                // Folding moves the player's bet into the forfeited pot and takes it off their
                // score.
                this.Rinuncia();
                // When the player is the dealer and no raise is pending, the round goes to
                // showdown; otherwise the next seat is queued. Either flag is handled by the next
                // timer tick.
                if(dati.Mazziere==4 && !rilancio){
                    dati.evShowGiocataGiocatore=true;
                }else{
                    dati.evVaiAlGiocatoreSuccessivo=true;
                }
                dati.Messaggio = "";
                this.lblMessaggio.setText("");
                SalvaDati();
                ImpostaGUI();
                StartTimer(2);
            } else if(view.getId() == R.id.cmdVedo) {
                dati.nrGiocate++;
                // SEE sets the player's total bet equal to the highest computer bet; it does not
                // add to it. For example, others at 500, 1500 and 0 give Azione[3]=1500.
                int puntata=0;
                for(int x=0;x<3;x++){
                    int v=dati.Azione[x];
                    if(v>puntata){
                        puntata=v;
                    }
                }
                // Storing the matched amount is what makes GetPuntata see all bets as equal, so no
                // raise is reported.
                dati.Azione[3]=puntata;
                dati.lblAzioneGiocatore="SEE: "+ StringUtils.IntToStrLocale(puntata);
                this.GetPuntata(refPuntata,refRilancio);
                boolean rilancio=refRilancio.get();
                if(dati.Mazziere==4 && !rilancio){
                    dati.evShowGiocataGiocatore=true;
                }else{
                    dati.evVaiAlGiocatoreSuccessivo=true;
                }
                dati.Messaggio="";
                this.lblMessaggio.setText("");
                this.SalvaDati();
                this.ImpostaGUI();
                this.StartTimer(2);
            }else if(view.getId() == R.id.cmdPuntata) {
                // A wager must be at least the highest computer bet. When it equals that bet it is
                // labelled SEE, and when it is higher it is a raise labelled WAGER.
                int puntata=0;
                for(int x=0;x<3;x++){
                    int v=dati.Azione[x];
                    if(v>puntata){
                        puntata=v;
                    }
                }
                // For example, slider step 4 gives 2000. Against a top bet of 1000 that is a
                // WAGER, while step 1 (500) is refused.
                int giocata=slPuntata.getProgress()*500;
                // A refused wager changes nothing but the message. No flag is set, so no timer is
                // started and the player keeps the turn.
                if(puntata>giocata){
                    dati.Messaggio="Invalid wager!";
                }else{
                    dati.nrGiocate++;
                    dati.Azione[3]=giocata;
                    if(puntata==giocata){
                        dati.lblAzioneGiocatore="SEE: "+ StringUtils.IntToStrLocale(giocata);
                    }else{
                        dati.lblAzioneGiocatore="WAGER: "+ StringUtils.IntToStrLocale(giocata);
                    }
                    this.GetPuntata(refPuntata, refRilancio);
                    boolean rilancio = refRilancio.get();
                    if (dati.Mazziere == 4 && !rilancio) {
                        dati.evShowGiocataGiocatore = true;
                    } else {
                        dati.evVaiAlGiocatoreSuccessivo = true;
                    }
                    dati.Messaggio = "";
                }
                this.lblMessaggio.setText(dati.Messaggio);
                this.SalvaDati();this.ImpostaGUI();
                // The timer restarts only when the branch above queued an event.
                if(dati.evNuovaMano || dati.evNuovaManoGiocatore || dati.evShowGiocata ||
                        dati.evShowGiocataGiocatore || dati.evVaiAlGiocatoreSuccessivo){
                    StartTimer(2);
                }
            }
        }catch(Exception err){
            DialogForm.ShowError(this,err);
        }
	}

	// =========================
    	
	void MescolaCarte(){
        // Builds a fresh shuffled deck: arEstrazione gets every value 1 to 40 once, in random
        // order. All hands are cleared and the final phase is turned off.
        dati.finale=false;
        dati.cartePC1.clear();
        dati.cartePC2.clear();
        dati.cartePC3.clear();
        dati.carteGiocatore.clear();
        dati.arEstrazione.clear();
		// Each draw repeats until it finds a value not yet in the deck. The loop ends only if
		// Enviroment.Random(1,40) can return each of 1 to 40.
		for(int x=0;x<40;x++){
			do{
				boolean trovato=false;
				int v=(int) Enviroment.Random(1,40);
                if(!dati.arEstrazione.contains(Integer.valueOf(v))){
                    dati.arEstrazione.add(Integer.valueOf(v));
					trovato=true;
				}
				if(trovato){
					break;
				}
			}while(true);
		}
        // Dealing reads the deck from index 40 - carteRimanenti, so with 40 left the next card is
        // arEstrazione[0].
        dati.carteRimanenti=40;
	}

	void VisualizzaAChiTocca(){
		// Seats 1 to 3 are announced by number; seat 4 is the player.
		if(dati.ToccaAlGiocatore<4){
            dati.Messaggio ="Turn of Android "+String.valueOf(dati.ToccaAlGiocatore);
		}else{
            dati.Messaggio ="Your turn";
		}
	}

    void ResetGiocata(){
        // Clears the state of one betting round: the forfeited pot, all five event flags, the play
        // count and the action labels. The bets themselves are cleared separately by ResetAzione.
        dati.ImportoRinuncie=0;
		dati.evNuovaMano=false;
		dati.evNuovaManoGiocatore=false;
		dati.evShowGiocata=false;
		dati.evShowGiocataGiocatore=false;
		dati.evVaiAlGiocatoreSuccessivo=false;
		dati.nrGiocate=0;
        dati.lblAzionePC1="";
        dati.lblAzionePC2="";
        dati.lblAzionePC3="";
        dati.lblAzioneGiocatore="";
        this.SetMsgAzione(lblAzionePC1, dati.lblAzionePC1);
        this.SetMsgAzione(lblAzionePC2, dati.lblAzionePC2);
        this.SetMsgAzione(lblAzionePC3, dati.lblAzionePC3);
        this.SetMsgAzione(lblAzioneGiocatore, dati.lblAzioneGiocatore);
    }

    void DistribuisciCarte(){
        int cnt,x,ix;
		// Every slot is emptied and hidden first, so slots that get no card in this deal stay
		// hidden.
		this.ResetGiocata();
    	this.ResetAzione();
		int lx=imgCarte.length;
		for(x=0;x<lx;x++){
			imgCarte[x].setTag("");
			imgCarte[x].setImageResource(this.GetImageDaIndice(0));
			imgCarte[x].setVisibility(View.INVISIBLE);
            dati.CarteVisibili[x]=false;
            dati.Carta[x]=null;
		}
		// Dealing starts at the first slot of the seat whose turn it is: offsets 0, 3 and 6 for
		// seats 1 to 3, and 9 for the player.
		switch(dati.ToccaAlGiocatore){
			case 1:
				ix=0;
				break;
			case 2:
				ix=3;
				break;
			case 3:
				ix=6;
				break;
			default:
				ix=9;
				break;
		}
		// Four seats with three slots each, in turn order. The deck goes 40, 28, 16, 4, and the
		// deal that starts with only 4 left gives each seat a single card.
		for(cnt=0;cnt<4;cnt++){
			for(x=0;x<3;x++){
                // When 4 or fewer cards remain, only the middle slot (x==1) is filled, so the last
                // deal gives one card per seat. The 12th card of the 16-card deal is still taken,
                // because 5 remain just before it.
                if(dati.carteRimanenti>4 || x==1){
					// The next undrawn card: with 28 left this reads arEstrazione[12].
					int c=dati.arEstrazione.get((40- dati.carteRimanenti));
                    dati.Carta[ix]=String.valueOf(c);
					imgCarte[ix].setTag(String.valueOf(c));
					// Only the player's cards get a face image now; computer cards keep the back
					// set above until a showdown reveals them.
					if(ix>=9){
                        imgCarte[ix].setImageResource(this.GetImageDaIndice(c));
					}
					if(ix<3){
                        dati.cartePC1.add(Integer.valueOf(c));
                        dati.CarteVisibili[ix]=false;
                    }else if(ix<6){
                        dati.cartePC2.add(Integer.valueOf(c));
                        dati.CarteVisibili[ix]=false;
                    }else if(ix<9){
                        dati.cartePC3.add(Integer.valueOf(c));
                        dati.CarteVisibili[ix]=false;
                    }else{
                        dati.carteGiocatore.add(Integer.valueOf(c));
                        dati.CarteVisibili[ix]=true;
                    }
					imgCarte[ix].setVisibility(View.VISIBLE);
                    // The per-seat lists add up across deals and are cleared only by MescolaCarte,
                    // so after 3+3+3+1 cards each seat holds the ten used in the final phase.
                    dati.carteRimanenti--;
                }
                ix++;
			}
			// Wraps after the player's slots. For example, starting at seat 3 fills 6-8, then
			// 9-11, then 0-2, then 3-5.
			if(ix>11){
				ix=0;
			}
		}
	}

    void PosizionaMazzo(){
        // Marks the dealer's avatar. There is no case for seat 4, so when the player deals, the
        // plain avatars set earlier by ImpostaGUI stay as they are.
        switch(dati.Mazziere){
            case 1:
                imgAndroid1.setImageResource(R.drawable.a1mazzo);
                imgAndroid2.setImageResource(R.drawable.a2);
                imgAndroid3.setImageResource(R.drawable.a3);
                break;
            case 2:
                imgAndroid1.setImageResource(R.drawable.a1);
                imgAndroid2.setImageResource(R.drawable.a2mazzo);
                imgAndroid3.setImageResource(R.drawable.a3);
                break;
            case 3:
                imgAndroid1.setImageResource(R.drawable.a1);
                imgAndroid2.setImageResource(R.drawable.a2);
                imgAndroid3.setImageResource(R.drawable.a3mazzo);
                break;
        }
    }
	
	/**
	 * Game engine: each tick does at most one step. Flags are checked in this order: next player,
	 * showdown, player showdown, player new hand, new hand, and otherwise a computer seat's turn.
	 * Then the tick saves, redraws and schedules the next tick.
	 */
	@Override
	public void onInterval(int key) {
        AtomicReference<Integer> refPuntata=new AtomicReference<Integer>();
        AtomicReference<Boolean> refRilancio=new AtomicReference<Boolean>();
        ArrayList<Integer> cDEN=new ArrayList<Integer>();
        ArrayList<Integer> cCOP=new ArrayList<Integer>();
        ArrayList<Integer> cSPA=new ArrayList<Integer>();
        ArrayList<Integer> cBAS=new ArrayList<Integer>();

        // se app in pausa non elabora nulla
        if(this.AppInPausa){
            // Returning here also skips the reschedule below, which is why onStart has to restart
            // the timer.
            return;
        }
		// Other keys, or a game that is not running, skip straight to the save, redraw and
		// reschedule.
		if(key==KEY_TIMER && dati.GameInCorso){
			int puntata=0;
			boolean rilancio=false;

            // A tick that arrives while another is still running is dropped without rescheduling.
            if(occupato) {
				return; 
			}
			occupato=true;
			// One tick is spent doing nothing, so the showdown result stays visible before the
			// next hand starts.
			if(ritardo){
				ritardo=false;
			}else{
				// Advancing the turn needs the current raise state, because a raise makes
				// VaiAlGiocatoreSuccessivo skip seats that have no bet.
				if(dati.evVaiAlGiocatoreSuccessivo){    // Vai al giocatore successivo
                    dati.evVaiAlGiocatoreSuccessivo=false;
                    this.GetPuntata(refPuntata,refRilancio);
                    rilancio=refRilancio.get();
                    VaiAlGiocatoreSuccessivo(rilancio);
				}else{
					// If bets are still unequal at showdown, betting carries on so seats can
					// answer the raise. Otherwise cards are compared, the pot is paid, one tick is
					// held, and a new hand is queued.
					if(dati.evShowGiocata){              // Fine giocata
                        dati.evShowGiocata=false;
                        this.GetPuntata(refPuntata,refRilancio);
                        rilancio=refRilancio.get();
						if(rilancio){
							VaiAlGiocatoreSuccessivo(rilancio);
						}else{
							ShowGiocate();
							ritardo=true;
                            dati.evNuovaMano=true;
						}
					}else {
                        // The player's showdown goes through one extra tick by becoming an
                        // ordinary showdown on the next tick.
                        if(dati.evShowGiocataGiocatore){   // mostra giocata giocatore
                            dati.evShowGiocataGiocatore=false;
                            dati.evShowGiocata=true;
						}else if(dati.evNuovaManoGiocatore){    // nuova mano dopo il turno del giocatore
                            dati.evNuovaManoGiocatore=false;
                            dati.evNuovaMano=true;
                            dati.Messaggio="";
							this.lblMessaggio.setText("");
						}else if(dati.evNuovaMano){   // Nuova mano
                            dati.evNuovaMano=false;
							// FinePartita also resets the slots and sets finale when the deck is
							// empty, so the dealing branches after it see the new phase.
							if(dati.finale==false){
								if(this.FinePartita()==false){
									this.DistribuisciCarte();
								}else{
									this.Visualizza10CarteGiocatore();
								}
								// Passing false means no raise is pending, so the turn moves to
								// the very next seat.
								this.VaiAlGiocatoreSuccessivo(false);
							}else{
								this.NuovaMano();
							}
						}else if(dati.ToccaAlGiocatore!=4){   // Se è il turno di un Android...
                            this.GetPuntata(refPuntata,refRilancio);
                            puntata=refPuntata.get();
                            rilancio=refRilancio.get();
							ArrayList<Integer> ca;
							if(dati.finale==false){
								ca=this.GetCarte(dati.ToccaAlGiocatore);
							}else{
								ca=this.GetCarteTutte(dati.ToccaAlGiocatore);
							}
							// If no one has bet by the time the turn comes back to the dealer, the
							// dealer takes 500 uncontested (4000 in the final phase), and a new
							// hand is queued.
							if (puntata==0 && dati.ToccaAlGiocatore==dati.Mazziere){
								if(dati.finale==false){
									this.AddMoney(dati.ToccaAlGiocatore,500);
									this.SetMessaggioVincita(dati.ToccaAlGiocatore,500);
								}else{
									this.AddMoney(dati.ToccaAlGiocatore,4000);
									this.SetMessaggioVincita(dati.ToccaAlGiocatore,4000);
								}
                                dati.evNuovaMano=true;
							}else{
								// A seat acts when no raise is pending, or when it has bet but
								// less than the top bet and so must answer the raise.
								if(!rilancio || (dati.Azione[dati.ToccaAlGiocatore-1]>0 && dati.Azione[dati.ToccaAlGiocatore-1]<puntata)){
									// puntata becomes the amount still needed to match. For
									// example, a top bet of 1500 and an own bet of 500 leave 1000,
									// which the Azione methods add to the seat's bet.
									puntata-=dati.Azione[dati.ToccaAlGiocatore-1];
									int punteggio=0;
									
									// Scores the best suit in the hand; the four suit lists are
									// filled as a side effect and then left unused.
									punteggio = this.EsaminaCarte(ca, cDEN, cCOP, cSPA, cBAS);
									
									TextView lbl=this.GetLabelGiocatore(dati.ToccaAlGiocatore);
									if(!dati.finale){
										// In normal play an empty deck means the one-card deal has
										// just been made, so the one-card betting rules apply.
										if(dati.carteRimanenti==0){
											this.AzioneUnaCarta(punteggio, puntata, rilancio,lbl);
										}else{
                                            this.AzioneTreCarte(punteggio, puntata, rilancio,lbl);
										}
									}else{
                                        this.AzioneFinale(punteggio, puntata, rilancio,lbl);
									}
									// The computer's move counts towards nrGiocate in the same way
									// as the player's clicks.
									dati.nrGiocate++;
									// The dealer acts last, so after the dealer's move the round
									// goes to showdown instead of moving on.
									if(dati.ToccaAlGiocatore!=dati.Mazziere){
                                        this.VaiAlGiocatoreSuccessivo(rilancio);
									}else{
                                        dati.evShowGiocata=true;
                                        dati.Messaggio="";
										this.lblMessaggio.setText("");
									}
								}
							}
						}		
					}
				}
			}
		}
        // Every path that gets past the early returns ends here: the tick is saved, the screen is
        // redrawn, and the next tick is scheduled under the same rules as onStart.
        timer.cancel();
        SalvaDati();
        ImpostaGUI();
        // controlla se deve impostare nuovo timer
        if(dati.stato==STATO_GAME && dati.GameInCorso && dati.ToccaAlGiocatore!=4){
            StartTimer(2);
        }else if(dati.evNuovaMano || dati.evNuovaManoGiocatore || dati.evShowGiocata ||
                dati.evShowGiocataGiocatore || dati.evVaiAlGiocatoreSuccessivo){
            StartTimer(2);
        }
        // Cleared only after the reschedule, so a tick that fires in between is dropped.
        occupato=false;
	}

	// ================ SERVICE INTERCEPTOR ========================================================================================

    private ArrayList<String> GetArrayList(String[] d){
        // Copies d element by element, in order, into a new list.
        ArrayList<String> ret=new ArrayList<String>();
        int lx=d.length;
        for(int x=0;x<lx;x++){
            ret.add(d[x]);
        }
        return(ret);
    }

    private void CaricaAdv(){
        HttpRequestHelper wsReg=new HttpRequestHelper(this,KEY_ADV);
        // The install ID is put into the query string as it is, and the reply comes back in
        // webPageResult under KEY_ADV.
        String qry = URL_SERVICE_ADV+"?"+QRY_ID + "=" + InstallaID;
        wsReg.execute(new String[]{qry});
    }


	// ================ FILE SYSTEM ==========================================================================================
	private boolean LeggiDati(){
		// Returns true when saved data was loaded, or when a default was created and saved. On any
		// exception it falls back to a fresh default object and returns false.
		boolean z=false;
		try {
            Object res=FileHelper.getDati(this);
            if(res!=null){
                // The stored object is cast here, so stored data of another type throws and ends
                // up in the catch below.
                dati=(DatiApplicazione)res;
            }   // altrimenti assegna un oggetto di default
            else{
                // First run: the default starts in STATO_INIT and is saved straight away.
                dati=new DatiApplicazione();
                // salva questo oggetto di default
                dati.stato=STATO_INIT;
                FileHelper.salvaDati(this,dati);
            }
            z=true;
		} catch (Exception e) {
            // This fallback object is not saved here; the next SalvaDati call writes it.
            dati=new DatiApplicazione();   // file illeggibile: si riparte dai dati di default
            DialogForm.ShowError(this,e);
			e.printStackTrace();
		}	
		return(z);
	}

    private boolean CreaLeggiInstallID(){
        boolean z=false;
        // The ID file sits in the app's private files directory.
        String FILEINI=FileSystemHelper.addDirSep(this.getFilesDir().getAbsolutePath())+APPINIT_TXT;
        try {
            // Only a missing file leads to a new ID; any other read error shows a dialog and
            // returns false, leaving InstallaID at its initial value.
            InstallaID=FileHelper.leggiBodyFile(FILEINI);
        } catch (FileNotFoundException ex) {
            // Creazione nuovo  file INIT
            int min=1;
            int max=100000000;
            // Gives an integer from 1 to 100000000. For example, Math.random() = 0.5 gives
            // floor(50000000.0 + 1) = 50000001.
            int rnd=(int)Math.floor(Math.random() * max + min);
            try {
                DateUtil d=new DateUtil();
                // The new ID is the date value from DateUtil.GetDateISO, a hyphen and the random
                // number, and it is stored so later runs read the same ID.
                InstallaID=Integer.toString(d.GetDateISO())+"-"+Integer.toString(rnd);
                FileHelper.salvaBodyFile(this,FILEINI,InstallaID);
            } catch (Exception ex1) {
                DialogForm.ShowError(this,ex1);
                ex1.printStackTrace();
                return(z);
            }
        } catch (Exception e) {
            DialogForm.ShowError(this,e);
            e.printStackTrace();
            return(z);
        }
        // Reached after a successful read or after a new ID has been created and saved.
        return(true);
    }


	// ================ MENU =====================================================================================================

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's info item opens the same conditions dialog as the info button; every item
        // returns true.
        if(item.getItemId() == R.id.MnInfo){
            DialogForm.ShowCondizioni(this, KEY_INFO, true, this);
        }
        return(true);
    }

	// ==================================================================================================================================================


	// ==== DIALOGFORM EVENT =================================================================================================	
	@Override
	public void OnYes(String key) {
        // Both informational dialogs need no action when confirmed.
        if(key.equals(KEY_INFO) || key.equals(ADV)){
            // do nothing event msg
        }else if(key.equals(KEY_CANCEL)){
            // Abandoning stops the timer chain because GameInCorso is false. Stakes and bets
            // already taken off the scores are not given back.
            dati.GameInCorso=false;
            this.ResetCarte();
            dati.stato=STATO_INIT;
            SalvaDati();
            ImpostaGUI();
        }else if(key.equals(KEY_END_STEP)){
            // NuovaMano turned every card view off at the end of the hand, so they are turned back
            // on before the next deal.
            int ix=0;
            int x=0;
            ix=imgCarte.length;
            for(x=0;x<ix;x++){
                imgCarte[x].setEnabled(true);
            }
            this.ResetCarte();
            // The same snapshot and 1500 stake as a new game, so each hand's winnings are measured
            // from here.
            dati.ParzScoreGiocatore=dati.ScoreGiocatore;
            dati.ParzScorePC1=dati.ScorePC1;
            dati.ParzScorePC2=dati.ScorePC2;
            dati.ParzScorePC3=dati.ScorePC3;
            dati.ScoreGiocatore=dati.ScoreGiocatore-1500;
            dati.ScorePC1=dati.ScorePC1-1500;
            dati.ScorePC2=dati.ScorePC2-1500;
            dati.ScorePC3=dati.ScorePC3-1500;
            VisualizzaPunteggio();
            this.MescolaCarte();
            // The dealer role moves one seat each hand, wrapping 4 to 1, and play starts at the
            // seat after the dealer. For example, dealer 4 becomes 1 and seat 2 opens.
            dati.Mazziere++;
            if(dati.Mazziere>4){
                dati.Mazziere=1;
            }
            dati.ToccaAlGiocatore=dati.Mazziere+1;
            if(dati.ToccaAlGiocatore>4){
                dati.ToccaAlGiocatore=1;
            }
            this.DistribuisciCarte();
            this.VisualizzaAChiTocca();
            dati.GameInCorso=true;
            dati.stato=STATO_GAME;
            // The same state as a new game; the timer starts only if a computer seat opens.
            ImpostaGUI();
            SalvaDati();
            if(dati.stato==STATO_GAME && dati.GameInCorso && dati.ToccaAlGiocatore!=4){
                StartTimer(2);
            }
        }
	}

	// ==========================================================================================================

	//  ==== WEB SERVICE EVENT =========================================================================================================
	@Override
	public void webPageResult(int keyReq,boolean ok,Exception ex,String page) {
		// Failures are shown only for KEY_SERVICE; a failed KEY_ADV request is ignored.
		if(!ok){
			if(keyReq==KEY_SERVICE){
                DialogForm.ShowError(this,ex);
			}
		}else{
			switch(keyReq){
                case KEY_ADV:
                    // A reply that is blank after trimming is not shown.
                    if(page.trim().length()>0){
                        DialogForm.ShowAdv(this, ADV, page.trim(), this);
                    }
                    break;
			}
		}
	}
	
	//	==================================================================================================================================================

	int GetImageDaIndice(int c){
		// Maps card 0 to the face-down back and cards 1 to 40 to their face images. Any other
		// value returns 0, which is not a drawable.
		int p=0;
		switch (c) {
			case 0:
				p=R.drawable.c00;
				break;
			case 1:
				p=R.drawable.c01;
				break;
			case 2:
				p=R.drawable.c02;
				break;
			case 3:
				p=R.drawable.c03;
				break;
			case 4:
				p=R.drawable.c04;
				break;
			case 5:
				p=R.drawable.c05;
				break;
			case 6:
				p=R.drawable.c06;
				break;
			case 7:
				p=R.drawable.c07;
				break;
			case 8:
				p=R.drawable.c08;
				break;
			case 9:
				p=R.drawable.c09;
				break;
			case 10:
				p=R.drawable.c10;
				break;
			case 11:
				p=R.drawable.c11;
				break;
			case 12:
				p=R.drawable.c12;
				break;
			case 13:
				p=R.drawable.c13;
				break;
			case 14:
				p=R.drawable.c14;
				break;
			case 15:
				p=R.drawable.c15;
				break;
			case 16:
				p=R.drawable.c16;
				break;
			case 17:
				p=R.drawable.c17;
				break;
			case 18:
				p=R.drawable.c18;
				break;
			case 19:
				p=R.drawable.c19;
				break;
			case 20:
				p=R.drawable.c20;
				break;
			case 21:
				p=R.drawable.c21;
				break;
			case 22:
				p=R.drawable.c22;
				break;
			case 23:
				p=R.drawable.c23;
				break;
			case 24:
				p=R.drawable.c24;
				break;
			case 25:
				p=R.drawable.c25;
				break;
			case 26:
				p=R.drawable.c26;
				break;
			case 27:
				p=R.drawable.c27;
				break;
			case 28:
				p=R.drawable.c28;
				break;
			case 29:
				p=R.drawable.c29;
				break;
			case 30:
				p=R.drawable.c30;
				break;
			case 31:
				p=R.drawable.c31;
				break;
			case 32:
				p=R.drawable.c32;
				break;
			case 33:
				p=R.drawable.c33;
				break;
			case 34:
				p=R.drawable.c34;
				break;
			case 35:
				p=R.drawable.c35;
				break;
			case 36:
				p=R.drawable.c36;
				break;
			case 37:
				p=R.drawable.c37;
				break;
			case 38:
				p=R.drawable.c38;
				break;
			case 39:
				p=R.drawable.c39;
				break;
			case 40:
				p=R.drawable.c40;
				break;
		}

	return(p);
	}

	/**
	 * Same mapping onto the s-series drawables for 1 to 40, and still the back image for 0; other
	 * values return 0.
	 */
	int GetImageDaIndiceSel(int c){
		int p=0;
		switch (c) {
			case 0:
				p=R.drawable.c00;
				break;
			case 1:
				p=R.drawable.s01;
				break;
			case 2:
				p=R.drawable.s02;
				break;
			case 3:
				p=R.drawable.s03;
				break;
			case 4:
				p=R.drawable.s04;
				break;
			case 5:
				p=R.drawable.s05;
				break;
			case 6:
				p=R.drawable.s06;
				break;
			case 7:
				p=R.drawable.s07;
				break;
			case 8:
				p=R.drawable.s08;
				break;
			case 9:
				p=R.drawable.s09;
				break;
			case 10:
				p=R.drawable.s10;
				break;
			case 11:
				p=R.drawable.s11;
				break;
			case 12:
				p=R.drawable.s12;
				break;
			case 13:
				p=R.drawable.s13;
				break;
			case 14:
				p=R.drawable.s14;
				break;
			case 15:
				p=R.drawable.s15;
				break;
			case 16:
				p=R.drawable.s16;
				break;
			case 17:
				p=R.drawable.s17;
				break;
			case 18:
				p=R.drawable.s18;
				break;
			case 19:
				p=R.drawable.s19;
				break;
			case 20:
				p=R.drawable.s20;
				break;
			case 21:
				p=R.drawable.s21;
				break;
			case 22:
				p=R.drawable.s22;
				break;
			case 23:
				p=R.drawable.s23;
				break;
			case 24:
				p=R.drawable.s24;
				break;
			case 25:
				p=R.drawable.s25;
				break;
			case 26:
				p=R.drawable.s26;
				break;
			case 27:
				p=R.drawable.s27;
				break;
			case 28:
				p=R.drawable.s28;
				break;
			case 29:
				p=R.drawable.s29;
				break;
			case 30:
				p=R.drawable.s30;
				break;
			case 31:
				p=R.drawable.s31;
				break;
			case 32:
				p=R.drawable.s32;
				break;
			case 33:
				p=R.drawable.s33;
				break;
			case 34:
				p=R.drawable.s34;
				break;
			case 35:
				p=R.drawable.s35;
				break;
			case 36:
				p=R.drawable.s36;
				break;
			case 37:
				p=R.drawable.s37;
				break;
			case 38:
				p=R.drawable.s38;
				break;
			case 39:
				p=R.drawable.s39;
				break;
			case 40:
				p=R.drawable.s40;
				break;
		}
	
		return(p);
	}

	void DividiCartePerSeme(ArrayList<Integer> ca,ArrayList<Integer> caDEN,ArrayList<Integer> caCOP,ArrayList<Integer> caSPA,ArrayList<Integer> caBAS){
	// Sorts ca into four suit lists, keeping order. The lists are cleared first, so they can be
	// reused between calls.
	int lx=ca.size();
	int se,x;
		caDEN.clear();
		caCOP.clear();
		caSPA.clear();
		caBAS.clear();
		for(x=0;x<lx;x++){
			// Ten cards per suit: 1-10 give 0, 11-20 give 1, 21-30 give 2 and 31-40 give 3. For
			// example, 27 gives 26/10 = 2. Values above 40 match no suit and are dropped.
			se=(ca.get(x)-1)/10;
			if(se==0){
				caDEN.add(ca.get(x));
			}else if(se==1){
				caCOP.add(ca.get(x));
			}else if(se==2){
				caSPA.add(ca.get(x));
			}else if(se==3){
				caBAS.add(ca.get(x));
			}
		}
	}

	ArrayList<Integer> GetCarteTutte(int giocatore){
    // Returns the stored hand list itself, not a copy, so any change a caller makes to it changes
    // dati.
    ArrayList<Integer> ret;
	switch (giocatore) {
		case 1:
			ret= dati.cartePC1;
			break;
		case 2:
			ret= dati.cartePC2;
			break;
		case 3:
			ret= dati.cartePC3;
			break;
		default: // giocatore
			ret=dati.carteGiocatore;
			break;
	}
	return(ret);
	}

	ArrayList<Integer> GetCarte(int giocatore){
	int ini,fin,x,v;
	// Reads the seat's cards from the tags of its three slot views, not from dati, and counts only
	// visible slots. The tags must therefore hold numeric strings, as DistribuisciCarte and
	// ImpostaGUI set them.
	ArrayList<Integer> ret=new ArrayList<Integer>();
		switch (giocatore) {
			case 1:
				ini=0;
				break;
			case 2:
				ini=3;
				break;
			case 3:
				ini=6;
				break;
			default: // giocatore
				ini=9;
				break;
		}
		fin=ini+3;
		for(x=ini;x<fin;x++){
			ImageView c=imgCarte[x];
			if(c.getVisibility()==View.VISIBLE){
				v=Integer.valueOf((String)c.getTag());
				ret.add(Integer.valueOf(v));
			}
		}
	return(ret);
	}

	/**
	 * Scores a single suit's list: it sorts the list in place by falling point value and adds the
	 * points of at most the top three cards. An empty list scores 0.
	 */
	int ContaPunteggio(ArrayList<Integer> ca){
	int ret=0;
	int x,v;
	int lx=ca.size();
		if(lx>0){
			Collections.sort(ca,this);
			// Only three cards count. Ten final-phase cards of one suit are still scored on their
			// best three.
			if(lx>3){
				lx=3;
			}
			for(x=0;x<lx;x++){
				// The rank is card%10 with 0 read as 10. For example, cards 17, 11 and 20 have
				// ranks 7, 1 and 10 and score 21+16+10 = 47.
				v=ca.get(x) % 10;
				if(v==0){
					v=10;
				}
				ret+=this.PunteggioCarta(v);
			}
		}
	return(ret);
	}

	int PunteggioCarta(int v){
	// Rank to points: 7 gives 21, 6 gives 18, 1 gives 16, 5 gives 15, 4 gives 14, 3 gives 13, 2
	// gives 12, and every other rank (8, 9, 10) gives 10. The best three-card total is 21+18+16 =
	// 55.
	int ret=10;
		switch(v){
			case 7:
				ret=21;
				break;
			case 6:
				ret=18;
				break;
			case 5:
				ret=15;
				break;
			case 4:
				ret=14;
				break;
			case 3:
				ret=13;
				break;
			case 2:
				ret=12;
				break;
			case 1:
				ret=16;
				break;
		}
	return(ret);
	}
	
	TextView GetLabelGiocatore(int giocatore){
	TextView lbl;
		switch (giocatore) {
			case 1:
				lbl=lblAzionePC1;
				break;
			case 2:
				lbl=lblAzionePC2;
				break;
			case 3:
				lbl=lblAzionePC3;
				break;
			default:
				lbl=lblAzioneGiocatore;
				break;
		}
	return(lbl);
	}

	void GetPuntata(AtomicReference<Integer> puntataRef,AtomicReference<Boolean> rilancioRef){
	// Reports the highest bet across all four seats and whether a raise is pending, meaning some
	// positive bet differs from that highest bet.
	int puntata=0;
	boolean rilancio=false;
	int x;
		for(x=0;x<4;x++){
            if(dati.Azione[x]>puntata){
                puntata= dati.Azione[x];
            }
		}
		// A raise is reported only after at least four plays. For example, Azione
		// {1500,500,0,1500} with nrGiocate 4 gives top 1500 and a raise, because 500 differs;
		// zeros are ignored.
		if(dati.nrGiocate>=4){
			if(puntata!=0){
				for(x=0;x<4;x++){
					int v=dati.Azione[x];
					if(v>0){
						if(v!=puntata){
							rilancio=true;
							break;
						}
					}
				}
			}
		}
        puntataRef.set(puntata);
        rilancioRef.set(rilancio);
	}
	
	void AddMoney(int giocatore,int v){ 
		// A negative v takes money off. Any seat number other than 1 to 3 goes to the player's
		// score.
		switch (giocatore) {
			case 1:
				dati.ScorePC1+=v;
				break;
			case 2:
				dati.ScorePC2+=v;
				break;
			case 3:
				dati.ScorePC3+=v;
				break;
			default:
                dati.ScoreGiocatore+=v;
				break;
		}
		this.VisualizzaPunteggio();
	}

	void Rinuncia(){
    // Folds the seat to act: its bet is taken off its score, added to the forfeited pot
    // ImportoRinuncie and set to 0. For example, a bet of 1000 lowers the score by 1000 and raises
    // the pot by 1000. A seat with no bet is left alone.
    int v=dati.Azione[dati.ToccaAlGiocatore-1];
	if(v>0){
        this.AddMoney(dati.ToccaAlGiocatore,v*(-1));
        dati.ImportoRinuncie+=v;
        dati.Azione[dati.ToccaAlGiocatore-1]=0;
	}
	}
    int EsaminaCarte(ArrayList<Integer> ca,ArrayList<Integer> cDEN,ArrayList<Integer> cCOP,ArrayList<Integer> cSPA,ArrayList<Integer> cBAS){
    int parz,punteggio=0;
        // The result is the highest of the four suit scores, and the suit lists passed in are
        // overwritten.
        this.DividiCartePerSeme(ca, cDEN, cCOP, cSPA, cBAS);
        parz=this.ContaPunteggio(cDEN);
        if(parz>punteggio){
            punteggio=parz;
        }
        parz=this.ContaPunteggio(cCOP);
        if(parz>punteggio){
            punteggio=parz;
        }
        parz=this.ContaPunteggio(cSPA);
        if(parz>punteggio){
            punteggio=parz;
        }
        parz=this.ContaPunteggio(cBAS);
        if(parz>punteggio){
            punteggio=parz;
        }
        return(punteggio);
    }

	void VisualizzaCarteVincenti(int ixVincitore,ArrayList<Integer> ca){
	int ini;
		ArrayList<Integer> cDEN=new ArrayList<Integer>();
		ArrayList<Integer> cCOP=new ArrayList<Integer>();
		ArrayList<Integer> cSPA=new ArrayList<Integer>();
		ArrayList<Integer> cBAS=new ArrayList<Integer>();
		ArrayList<Integer> cV=new ArrayList<Integer>();
		int parz,punteggio=0;
		int x,ix;
		// Finds the winning suit again using EsaminaCarte's rule. On a tie the earlier suit in
		// DEN, COP, SPA, BAS order is kept, because only a strictly higher score replaces it.
		this.DividiCartePerSeme(ca, cDEN, cCOP, cSPA, cBAS);
	
		parz=this.ContaPunteggio(cDEN);
		if(parz>punteggio){
			punteggio=parz;
			cV=cDEN;
		}
		parz=this.ContaPunteggio(cCOP);
		if(parz>punteggio){
			punteggio=parz;
			cV=cCOP;
		}
		parz=this.ContaPunteggio(cSPA);
		if(parz>punteggio){
			punteggio=parz;
			cV=cSPA;
		}
		parz=this.ContaPunteggio(cBAS);
		if(parz>punteggio){
			punteggio=parz;
			cV=cBAS;
		}
		// The top three cards of the winning suit, in falling point order.
		Collections.sort(cV,this);
		int lx=cV.size();
		if(lx>3){
			lx=3;
		}
	
		// In normal play each winning card is found in the slot whose tag matches it and is turned
		// face up, and Carta and CarteVisibili are updated so the reveal survives a redraw.
		if(!dati.finale){
			for(x=0;x<lx;x++){
				ix=this.GetIndiceCartaDaTag(cV.get(x));
				ImageView c=imgCarte[ix];
				c.setImageResource(this.GetImageDaIndice(Integer.valueOf((String)c.getTag())));
				c.setVisibility(View.VISIBLE);
                dati.CarteVisibili[ix]=true;
                dati.Carta[ix]=String.valueOf(cV.get(x));
			}
		}else{
			// In the final phase a computer winner's best cards are written into its first three
			// slots. The player (seat 4) is skipped here because all their cards are already face
			// up.
			if(ixVincitore<4){
				switch (ixVincitore) {
					case 1:
						ini=0;
						break;
					case 2:
						ini=3;
						break;
					case 3:
						ini=6;
						break;
					default:
						ini=9;
						break;
				}
				for(x=0;x<lx;x++){
					ImageView c=imgCarte[ini+x];
                    dati.CarteVisibili[ini+x]=true;
                    dati.Carta[ini+x]=String.valueOf(cV.get(x));
					c.setTag(String.valueOf(cV.get(x)));
					c.setImageResource(this.GetImageDaIndice(Integer.valueOf((String)c.getTag())));
					c.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	void AzioneTreCarte(int punteggio,int puntata,boolean rilancio,TextView lbl){
	int cntGiocate=0;
	int x;
		// cntGiocate counts the other seats that currently hold a bet, so a crowded pot makes this
		// seat more cautious.
		for(x=0;x<4;x++){
			if((dati.ToccaAlGiocatore-1)!=x){
				if(dati.Azione[x]>0){
					cntGiocate++;
				}
			}
		}
		// Scores 22-33: it opens at 500, calls 500-1000 when fewer than two others have bet or its
		// score is at least 31, calls more than 1000 only under the same test and when
		// Enviroment.Random(1,10) returns 5, and folds otherwise.
		if(punteggio>21 && punteggio<34){
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=500 ;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>=500 && puntata<=1000 && (cntGiocate<2 || punteggio>=31)){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>1000 && (cntGiocate<2 || punteggio>=31) && Enviroment.Random(1,10)==5){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else{
				this.Rinuncia();
				lbl.setText("NEXT");
			}
		}else if(punteggio>=34 && punteggio<39){ // trentaquattro trentanove 
				// Scores 34-38: it opens at 1500, always calls up to 1500, and calls more only
				// when fewer than two others have bet and Enviroment.Random(1,5) returns 3.
				if(puntata==0){
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
				    lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<=1500 ){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>1500 && cntGiocate<2 && Enviroment.Random(1,5)==3){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else{
				this.Rinuncia();
				lbl.setText("NEXT");
			}
		}else if(punteggio>=39){	// da trentanove in su
			// Scores of 39 and up never fold. A seat that has not bet yet answers a small bet by
			// opening at 1500 instead of calling.
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<1500 ){
                // For example, a top bet of 500 with no bet of its own sets this seat to 1500,
                // which GetPuntata will then report as a raise.
                if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
                    dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
                    lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}else{
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
                    lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}
			}else if(puntata>=1500){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}
		} else{
			// Scores of 21 or less: it opens at 1500 on an empty table only when
			// Enviroment.Random(1,10) returns 5, and otherwise folds.
			if(puntata==0 && Enviroment.Random(1,10)==5){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else {
				this.Rinuncia();
				lbl.setText("NEXT");
			}
		}
        // The label text is copied into dati so that ImpostaGUI can draw it again after a restart;
        // the view id decides which seat field gets it.
        if(lbl.getId()==R.id.txtAndroid1){
            dati.lblAzionePC1=lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid2){
            dati.lblAzionePC2=lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid3){
            dati.lblAzionePC3=lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtPlayer){
            dati.lblAzioneGiocatore= lbl.getText().toString();
        }
		lbl.setVisibility(View.VISIBLE);
	}

	void AzioneUnaCarta(int punteggio,int puntata,boolean rilancio,TextView lbl){
		// One-card rules: the score is the points of a single card, so 16 to 20 covers ranks 1 and
		// 6 and is played like a medium hand.
		if(punteggio>=16 && punteggio<21){      // 16,17,18,19,20
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=500 ;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>=500 && puntata<=1000){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>1000 && Enviroment.Random(1,5)==3){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else{
				this.Rinuncia();
				lbl.setText("NEXT");
			}
		}else if(punteggio==21){
				// Only a 7 scores 21. It never folds and opens at 1500 when it has no bet yet.
				if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500 ;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<1500 ){
                if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
                    dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
                    lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}else{
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
					lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}
			}else if(puntata>=1500){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}
		} else{
			// Lower single cards (10 to 15 points) bluff-open at 1500 only when
			// Enviroment.Random(1,10) returns 5, and otherwise fold.
			if(puntata==0 && Enviroment.Random(1,10)==5){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else {
				this.Rinuncia();
				lbl.setText("NEXT");
			}
		}
        if(lbl.getId()==R.id.txtAndroid1){
            dati.lblAzionePC1 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid2){
            dati.lblAzionePC2 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid3){
            dati.lblAzionePC3 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtPlayer){
            dati.lblAzioneGiocatore= lbl.getText().toString();
        }
    lbl.setVisibility(View.VISIBLE);
	}

	void AzioneFinale(int punteggio,int puntata,boolean rilancio,TextView lbl){
	int cntGiocate=0;
	int x;
		// Same count of other seats with a bet as in AzioneTreCarte; here it limits calls above
		// 1000 when the score is 48-49.
		for(x=0;x<4;x++){
			if((dati.ToccaAlGiocatore-1)!=x){
				if(dati.Azione[x]>0){
					cntGiocate++;
				}
			}
		}
		// Final-phase rules use the best three cards of ten. Scores 48-49 open at 500, call
		// 500-1000, and call larger amounts only with few others in and a random check; otherwise
		// they fold.
		if(punteggio>=48 && punteggio<50){      // quarantotto quarantanove
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=500 ;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>=500 && puntata<=1000){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata>1000 && puntata<=2000 && cntGiocate<2 && Enviroment.Random(1,3)==2){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
		}else if(puntata>2000 && cntGiocate<2 && Enviroment.Random(1,10)==5){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
			lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
		}else{
			this.Rinuncia();
			lbl.setText("NEXT");
		}
		}else if(punteggio>=50 && punteggio<52){    // cinquanta cinquantuno
			// Scores 50-51: already in, it calls; not yet in, it opens at 1500 (for exactly 1500
			// it is labelled SEE). It calls up to 2500 freely, and above that only when
			// Enviroment.Random(1,5) returns 3.
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500 ;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<=1500){
                if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
                    dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
                    lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<1500){
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
                    lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else{  // puntata==1500
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
					lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}			
			}else if(puntata>1500 && puntata<=2500){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
			lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
		}else if(puntata>2500 && Enviroment.Random(1,5)==3){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
			lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
		}else{
			this.Rinuncia();
			lbl.setText("NEXT");
		}
		}else if(punteggio==52){    // cinquantadue
			// A score of 52 never folds: it opens at 1500, calls anything once it is in, and
			// otherwise opens at 1500.
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=1500;
                lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<=1500){
                if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
                    dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
                    lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}else if(puntata<1500){
                    dati.Azione[dati.ToccaAlGiocatore-1]=1500;
                    lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}else{
					dati.Azione[dati.ToccaAlGiocatore-1]=1500;
					lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
				}
			}else if(puntata>1500){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}
		}else if(punteggio>52){
			// Scores above 52 open at 4000. Once in, the seat calls whatever is needed; if not yet
			// in, it sets its bet to exactly 4000.
			if(puntata==0){
                dati.Azione[dati.ToccaAlGiocatore-1]=4000;
                lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
                dati.Azione[dati.ToccaAlGiocatore-1]+=puntata;
                lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else if(puntata<4000){
                dati.Azione[dati.ToccaAlGiocatore-1]=4000;
                lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else{ // >=4000
                dati.Azione[dati.ToccaAlGiocatore-1]=4000;
				lbl.setText("SEE: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}
		}else{
			// Weak ten-card hands bluff-open at 4000 only when Enviroment.Random(1,10) returns 5,
			// and otherwise fold.
			if(puntata==0 && Enviroment.Random(1,10)==5){
                dati.Azione[dati.ToccaAlGiocatore-1]=4000;
				lbl.setText("WAGER: "+ StringUtils.IntToStrLocale(dati.Azione[dati.ToccaAlGiocatore-1]));
			}else {
				this.Rinuncia();
				lbl.setText("NEXT");				
			}
		}
        if(lbl.getId()==R.id.txtAndroid1){
            dati.lblAzionePC1 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid2){
            dati.lblAzionePC2 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtAndroid3){
            dati.lblAzionePC3 =lbl.getText().toString();
        }else if(lbl.getId()==R.id.txtPlayer){
            dati.lblAzioneGiocatore= lbl.getText().toString();
        }
		lbl.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the turn on and decides what happens there: the player's turn, a showdown, an
	 * uncontested win, or a recursive skip past a seat with nothing to do.
	 */
	void VaiAlGiocatoreSuccessivo(boolean rilancio){
		boolean ok;
        // passa al giocatore successivo
		do{
			ok=true;
            // Seats go round 1 to 4 and back to 1. While a raise is pending, seats with no bet are
            // passed over because they have folded or never came in.
            dati.ToccaAlGiocatore++;
            if(dati.ToccaAlGiocatore>4){
                dati.ToccaAlGiocatore=1;
			}
		    if(rilancio){
			if(dati.Azione[dati.ToccaAlGiocatore-1]>0){
				ok=true;
			}else{
				ok=false;
			}
			}		
            if(ok){break;}
		}while(true);
		int puntata=0;
		AtomicReference<Integer> refPuntata=new AtomicReference<Integer>();
        AtomicReference<Boolean> refRilancio=new AtomicReference<Boolean>();
        // The raise state is worked out again after the move, because the seat's situation may
        // have changed since the caller checked.
        this.GetPuntata(refPuntata,refRilancio);
        puntata=refPuntata.get();
        rilancio=refRilancio.get();
        // The player is the dealer. With no bets they win 500 uncontested (4000 in the final
        // phase). When bets are equal and the player has matched, or has no bet after more than
        // four plays, a showdown is queued. Otherwise the player is asked to act.
        if(dati.ToccaAlGiocatore==4 && dati.ToccaAlGiocatore==dati.Mazziere){
            if (puntata==0){
                if(dati.finale==false){
                    this.AddMoney(dati.ToccaAlGiocatore,500);
                    this.SetMessaggioVincita(dati.ToccaAlGiocatore,500);				
                }else{
                    this.AddMoney(dati.ToccaAlGiocatore,4000);
                    this.SetMessaggioVincita(dati.ToccaAlGiocatore,4000);				
                }
                dati.evNuovaManoGiocatore=true;
            }else{
                // && binds tighter than ||, so this reads: no raise AND (the player's bet equals
                // the top bet OR (the player has no bet AND nrGiocate > 4)).
                if(rilancio==false && (puntata== dati.Azione[3] || dati.Azione[3]==0 && dati.nrGiocate>4) ){
                    // mostra risultato
                    dati.evShowGiocataGiocatore=true;
                    dati.Messaggio="";
                    this.lblMessaggio.setText("");
                }else{
                    //il giocatore deve fare il suo gioco
                    this.VisualizzaAChiTocca();
                }
            }
        }else{
            // After more than four plays, a seat that has matched the top bet or has no bet has
            // nothing to do. The dealer then triggers the showdown, and any other such seat is
            // skipped by recursing.
            if(dati.nrGiocate>4 && (puntata== dati.Azione[dati.ToccaAlGiocatore-1] || dati.Azione[dati.ToccaAlGiocatore-1]==0)){
                // mostra risultato!
                if(rilancio==false && dati.ToccaAlGiocatore==dati.Mazziere){
                    dati.evShowGiocataGiocatore=true;
                    dati.Messaggio="";
                    this.lblMessaggio.setText("");
                }else{
                    // passa al prossimo
                    this.VaiAlGiocatoreSuccessivo(rilancio);
                }
            }else{
                //il giocatore deve fare il suo gioco
                this.VisualizzaAChiTocca();
            }
        }		
	}

	void NuovaMano(){
	int ix=0;
	int x=0;
		// Clearing GameInCorso stops the game ticks until OnYes(KEY_END_STEP) deals again.
		dati.GameInCorso=false;
		this.ResetGiocata();
		ix=imgCarte.length;
		// Card views stay turned off while the end-of-hand dialog is up; the KEY_END_STEP branch
		// of OnYes turns them back on.
		for(x=0;x<ix;x++){
			imgCarte[x].setEnabled(false);
		}
        dati.Messaggio="";
		lblMessaggio.setText("");
        dati.lblTitlePunteggio="Winnings";
        // Each seat's result for the hand is its score minus the snapshot taken at the deal. For
        // example, a snapshot of 10000 and a score of 11500 report 1500.
        dati.lblPuntiPC1="Android 1: "+ StringUtils.IntToStrLocale(dati.ScorePC1-dati.ParzScorePC1);
        dati.lblPuntiPC2="Android 2: "+ StringUtils.IntToStrLocale(dati.ScorePC2-dati.ParzScorePC2);
        dati.lblPuntiPC3="Android 3: "+ StringUtils.IntToStrLocale(dati.ScorePC3-dati.ParzScorePC3);
        dati.lblPuntiGiocatore="Player: "+ StringUtils.IntToStrLocale(dati.ScoreGiocatore-dati.ParzScoreGiocatore);
        // Saving END_STEP lets onStart bring the dialog back if the activity restarts before it is
        // answered.
        dati.stato=STATO_END_STEP;
		DialogForm.ShowEndStep(this,KEY_END_STEP,dati,this);
	}

	void SetMessaggioVincita(int ixGiocatore,int v){
		String msg;
		// The message is also kept in dati.Messaggio so that ImpostaGUI can show it again.
		if(ixGiocatore<4){
			msg="Android "+String.valueOf(ixGiocatore)+" wins "+ StringUtils.IntToStrLocale(v);
		}else{
			msg="You win "+ StringUtils.IntToStrLocale(v);
		}
        dati.Messaggio=msg;
		lblMessaggio.setText(msg);
	}

	void ShowGiocate(){
	int ix=1;
	int cnt=1;
	int conta=0;
	int x;
        dati.Messaggio="";
		lblMessaggio.setText("");
		// Counts the seats with a non-zero bet and remembers the last of them (as a seat number)
		// for the single-bettor case.
		for(x=0;x<4;x++){   //CALCOLA IL NUMERO DELLE PUNTATE
            if(dati.Azione[x]!=0){
				conta++;
				ix=x+1;
			}
		}
		// A lone bettor wins the forfeited pot plus 500 (4000 in the final phase). Its own bet is
		// not taken off, so its stake stays on its score.
		if(conta==1){
			if(!dati.finale){
                this.AddMoney(ix,dati.ImportoRinuncie+500);
				this.SetMessaggioVincita(ix,dati.ImportoRinuncie+500);
			}else{
                this.AddMoney(ix,dati.ImportoRinuncie+4000);
				this.SetMessaggioVincita(ix,dati.ImportoRinuncie+4000);
			}
		}else{
			ArrayList<Integer> cDEN=new ArrayList<Integer>();
			ArrayList<Integer> cCOP=new ArrayList<Integer>();
			ArrayList<Integer> cSPA=new ArrayList<Integer>();
			ArrayList<Integer> cBAS=new ArrayList<Integer>();
			ArrayList<Integer> ca=new ArrayList<Integer>();
			ArrayList<Integer> cV=new ArrayList<Integer>();
			int vincitore=0;
			int punteggio,punteggioMax=0;
			int somma=0;
			// Hands are compared starting from the seat after the dealer. Only a strictly higher
			// score replaces the leader, so on a tie the seat nearest after the dealer wins.
			x=dati.Mazziere+1;
			if(x>4){
				x=1;
			}
			do{
				// cnt starts at 1 and the loop breaks once it passes 4, so the body runs four
				// times and each seat is checked once.
				cnt++;
                if(dati.Azione[x-1]!=0){
					if(!dati.finale){
						ca=this.GetCarte(x);
					}else{
						ca=this.GetCarteTutte(x);
					}
					punteggio=this.EsaminaCarte(ca, cDEN, cCOP, cSPA, cBAS);
					TextView lbl=this.GetLabelGiocatore(x);
					lbl.setText("SCORE: "+String.valueOf(punteggio));
                    if(lbl.getId()==R.id.txtAndroid1){
                        dati.lblAzionePC1 =lbl.getText().toString();
                    }else if(lbl.getId()==R.id.txtAndroid2){
                        dati.lblAzionePC2 =lbl.getText().toString();
                    }else if(lbl.getId()==R.id.txtAndroid3){
                        dati.lblAzionePC3 =lbl.getText().toString();
                    }else if(lbl.getId()==R.id.txtPlayer){
                        dati.lblAzioneGiocatore= lbl.getText().toString();
                    }
					lbl.setVisibility(View.VISIBLE);
					if(punteggio>punteggioMax){
						punteggioMax=punteggio;
						vincitore=x;
						cV=ca;
					}
				}
				x++;
				if(x>4){
					x=1;
				}
				if(cnt>4){
					break;
				}
			}while(true);
			// The pot starts at 500 (4000 in the final phase). Every positive bet is added to it
			// and taken off its owner's score.
			if(!dati.finale){
				somma+=500 ;
			}else{
				somma+=4000;
			}
			for(x=0;x<4;x++){
                int v=dati.Azione[x];
                if(v>0){
					somma+=v;
                    this.AddMoney(x+1,v*(-1));
				}
			}
            // For example, bets of 1500 and 1500 with an empty forfeited pot give 500+3000 = 3500
            // to the winner. The message below shows the net gain, 3500-1500 = 2000.
            this.AddMoney(vincitore,dati.ImportoRinuncie+somma);
            this.SetMessaggioVincita(vincitore,dati.ImportoRinuncie+somma-dati.Azione[vincitore-1]);
			// cV is the winner's card list from the loop above; VisualizzaCarteVincenti splits it
			// by suit again to find the cards to reveal.
			this.VisualizzaCarteVincenti(vincitore,cV);
		}
	}
	
	int GetItem(ArrayList<Integer> lista,int ind){
	int ret=0;
		// Returns 0 when ind is past the end of the list.
		if(lista.size()>ind){
			ret=lista.get(ind);
		}
	return(ret);
	}

	int GetLast(ArrayList<Integer> lista){
	int ret=0;
		// Returns 0 for an empty list; otherwise the last element.
		if(lista.size()>0){
			ret=lista.get(lista.size()-1);
		}
	return(ret);
	}

	int GetFirst(ArrayList<Integer> lista){
	int ret=0;
		// Returns 0 for an empty list; otherwise the first element.
		if(lista.size()>0){
			ret=lista.get(0);
		}
	return(ret);
	}

	boolean FinePartita(){
	boolean z=false;
		// The game moves to its final phase once the deck is used up. For that case this method
		// also clears every slot and sets finale, so callers get a side effect as well as the
		// answer.
		if((dati.carteRimanenti==0)){
			z=true;
		}
		if(z){
			this.ResetCarte();
			dati.finale=true;
		}
	return(z);
	}

	int GetIndiceCarta(int id){
	int idx=0;
	int lx=imgCarte.length;
	int x=0;
		// Keeps the last matching index and does not stop at the first; 0 is returned when no slot
		// has that view id, the same as a match at slot 0.
		for(x=0;x<lx;x++){
			if(imgCarte[x].getId()==id){
				idx=x;
			}
		}
	return(idx);
	}

	int GetIndiceCartaDaTag(int va){
	int idx=0;
	int lx=imgCarte.length;
	int x=0;
		for(x=0;x<lx;x++){
			// Slots with no tag are skipped. The first slot whose tag equals va wins, and 0 is
			// returned when none does.
			if(imgCarte[x].getTag()==null){
				continue;
			}
			int valoreTag=Integer.valueOf((String)imgCarte[x].getTag());
			if(valoreTag==va){
				idx=x;
				break;
			}
		}
	return(idx);
	}

	void Visualizza10CarteGiocatore(){
		int x,v;
		int lx;
		ImageView c;
		this.ResetGiocata();
		// Lays the player's accumulated cards face up in slots 9 onward. After the four deals this
		// is ten cards, which fills slots 9-18 exactly.
		lx=dati.carteGiocatore.size();
				for(x=0;x<lx;x++){
				c=imgCarte[x+9];
				v=this.GetItem(dati.carteGiocatore,x);
				c.setTag(String.valueOf(v));
				c.setImageResource(this.GetImageDaIndice(v));
				c.setVisibility(View.VISIBLE);
                dati.CarteVisibili[x+9]=true;
                dati.Carta[x+9]=String.valueOf(v);
			}
	}
	// ==========================================================================
	
	// ======== ORDINAMENTO CARTE PER PUNTEGGIO DECRESCENTE =========================================
	@Override
	public int compare(Integer pa,Integer pb){
		// Sorts by falling point value. Ranks 8, 9 and 10 all score 10 and compare equal. For
		// example, a 7 (21) against an ace (16) returns -1, so the 7 comes first.
		int cartaA=pa;
		int cartaB=pb;
		int va=cartaA % 10;
		int ret=0;
		if(va==0){
			va=10;
		}
		int vb=cartaB % 10;
		if(vb==0){
			vb=10;
		}
		int retA=this.PunteggioCarta(va);
		int retB=this.PunteggioCarta(vb);
		if(retA>retB){
			ret=-1;
		}else if(retA<retB){
			ret=1;
		}else if(retA==retB){
			ret=0;
		}
		return(ret);	
	}
}
