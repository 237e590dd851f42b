package zenratra.com.stoppa;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int LarghezzaCaption=0x7f040001;
        public static final int Larghezza_pulsante=0x7f040000;

    }
    public static final class drawable {
        public static final int a1=0x7f020000;
        public static final int a1mazzo=0x7f020001;
        public static final int a2=0x7f020002;
        public static final int a2mazzo=0x7f020003;
        public static final int a3=0x7f020004;
        public static final int a3mazzo=0x7f020005;
        public static final int c00=0x7f020006;
        public static final int c01=0x7f020007;
        public static final int c02=0x7f020008;
        public static final int c03=0x7f020009;
        public static final int c04=0x7f02000a;
        public static final int c05=0x7f02000b;
        public static final int c06=0x7f02000c;
        public static final int c07=0x7f02000d;
        public static final int c08=0x7f02000e;
        public static final int c09=0x7f02000f;
        public static final int c10=0x7f020010;
        public static final int c11=0x7f020011;
        public static final int c12=0x7f020012;
        public static final int c13=0x7f020013;
        public static final int c14=0x7f020014;
        public static final int c15=0x7f020015;
        public static final int c16=0x7f020016;
        public static final int c17=0x7f020017;
        public static final int c18=0x7f020018;
        public static final int c19=0x7f020019;
        public static final int c20=0x7f02001a;
        public static final int c21=0x7f02001b;
        public static final int c22=0x7f02001c;
        public static final int c23=0x7f02001d;
        public static final int c24=0x7f02001e;
        public static final int c25=0x7f02001f;
        public static final int c26=0x7f020020;
        public static final int c27=0x7f020021;
        public static final int c28=0x7f020022;
        public static final int c29=0x7f020023;
        public static final int c30=0x7f020024;
        public static final int c31=0x7f020025;
        public static final int c32=0x7f020026;
        public static final int c33=0x7f020027;
        public static final int c34=0x7f020028;
        public static final int c35=0x7f020029;
        public static final int c36=0x7f02002a;
        public static final int c37=0x7f02002b;
        public static final int c38=0x7f02002c;
        public static final int c39=0x7f02002d;
        public static final int c40=0x7f02002e;
        public static final int gridrow=0x7f02002f;
        public static final int ic_launcher=0x7f020030;
        public static final int logo=0x7f020031;
        public static final int punti=0x7f020032;
        public static final int s01=0x7f020033;
        public static final int s02=0x7f020034;
        public static final int s03=0x7f020035;
        public static final int s04=0x7f020036;
        public static final int s05=0x7f020037;
        public static final int s06=0x7f020038;
        public static final int s07=0x7f020039;
        public static final int s08=0x7f02003a;
        public static final int s09=0x7f02003b;
        public static final int s10=0x7f02003c;
        public static final int s11=0x7f02003d;
        public static final int s12=0x7f02003e;
        public static final int s13=0x7f02003f;
        public static final int s14=0x7f020040;
        public static final int s15=0x7f020041;
        public static final int s16=0x7f020042;
        public static final int s17=0x7f020043;
        public static final int s18=0x7f020044;
        public static final int s19=0x7f020045;
        public static final int s20=0x7f020046;
        public static final int s21=0x7f020047;
        public static final int s22=0x7f020048;
        public static final int s23=0x7f020049;
        public static final int s24=0x7f02004a;
        public static final int s25=0x7f02004b;
        public static final int s26=0x7f02004c;
        public static final int s27=0x7f02004d;
        public static final int s28=0x7f02004e;
        public static final int s29=0x7f02004f;
        public static final int s30=0x7f020050;
        public static final int s31=0x7f020051;
        public static final int s32=0x7f020052;
        public static final int s33=0x7f020053;
        public static final int s34=0x7f020054;
        public static final int s35=0x7f020055;
        public static final int s36=0x7f020056;
        public static final int s37=0x7f020057;
        public static final int s38=0x7f020058;
        public static final int s39=0x7f020059;
        public static final int s40=0x7f02005a;
        public static final int sfondo=0x7f02005b;
        public static final int sfondo_1=0x7f02005c;
        public static final int sfondo_2=0x7f02005d;
        public static final int sfondo_3=0x7f02005e;
        public static final int sfondo_4=0x7f02005f;
        public static final int sfondo_5=0x7f020060;
        public static final int sfondo_6=0x7f020061;
        public static final int sfondo_7=0x7f020062;
        public static final int sfondo_8=0x7f020063;

    }
    public static final class id {
        public static final int CmdEndStepContinue=0x7f080016;
        public static final int ImageView03=0x7f08002e;
        public static final int MnInfo=0x7f08004d;
        public static final int TableRow01=0x7f08001c;
        public static final int TableRow02=0x7f080042;
        public static final int TableRow05=0x7f08003f;
        public static final int cmdDlgChiudi=0x7f080002;
        public static final int cmdDlgNegative=0x7f080008;
        public static final int cmdDlgPositive=0x7f080007;
        public static final int cmdDlgRifiuta=0x7f080004;
        public static final int cmdGO=0x7f08001a;
        public static final int cmdInfo=0x7f08001b;
        public static final int cmdPasso=0x7f080040;
        public static final int cmdPuntata=0x7f080044;
        public static final int cmdVedo=0x7f080041;
        public static final int imgAndroid1=0x7f080029;
        public static final int imgAndroid2=0x7f080024;
        public static final int imgAndroid3=0x7f080032;
        public static final int imgCarta1=0x7f080035;
        public static final int imgCarta10=0x7f08003e;
        public static final int imgCarta2=0x7f080036;
        public static final int imgCarta3=0x7f080037;
        public static final int imgCarta4=0x7f080038;
        public static final int imgCarta5=0x7f080039;
        public static final int imgCarta6=0x7f08003a;
        public static final int imgCarta7=0x7f08003b;
        public static final int imgCarta8=0x7f08003c;
        public static final int imgCarta9=0x7f08003d;
        public static final int imgCartaAndroid1_1=0x7f08002a;
        public static final int imgCartaAndroid1_2=0x7f08002b;
        public static final int imgCartaAndroid1_3=0x7f08002c;
        public static final int imgCartaAndroid2_1=0x7f080025;
        public static final int imgCartaAndroid2_2=0x7f080026;
        public static final int imgCartaAndroid2_3=0x7f080027;
        public static final int imgCartaAndroid3_1=0x7f080031;
        public static final int imgCartaAndroid3_2=0x7f080030;
        public static final int imgCartaAndroid3_3=0x7f08002f;
        public static final int imgLogo=0x7f080018;
        public static final int imgpos1=0x7f080023;
        public static final int lblContenuto=0x7f080003;
        public static final int lblCopyright=0x7f080045;
        public static final int lblEndStepPC=0x7f08000a;
        public static final int lblEndStepPCrigo1=0x7f08000b;
        public static final int lblEndStepPCrigo2=0x7f08000c;
        public static final int lblEndStepPCrigo3=0x7f08000d;
        public static final int lblEndStepPCrigo4=0x7f08000e;
        public static final int lblEndStepPCrigo5=0x7f08000f;
        public static final int lblEndStepPlayer=0x7f080010;
        public static final int lblEndStepPlayerRigo1=0x7f080011;
        public static final int lblEndStepPlayerRigo2=0x7f080012;
        public static final int lblEndStepPlayerRigo3=0x7f080013;
        public static final int lblEndStepPlayerRigo4=0x7f080014;
        public static final int lblEndStepPlayerRigo5=0x7f080015;
        public static final int lblEndStepTitle=0x7f080009;
        public static final int lblMessaggio=0x7f080022;
        public static final int lblPunteggioAndroid1=0x7f08001d;
        public static final int lblPunteggioAndroid2=0x7f08001e;
        public static final int lblPunteggioAndroid3=0x7f080020;
        public static final int lblPunteggioPlayer=0x7f080021;
        public static final int lblSito=0x7f080046;
        public static final int lblTitolo=0x7f080005;
        public static final int scrollArea=0x7f080000;
        public static final int scrollView1=0x7f080017;
        public static final int slPuntata=0x7f080043;
        public static final int tableRow1=0x7f080019;
        public static final int tableRow2=0x7f08001f;
        public static final int txtAndroid1=0x7f08002d;
        public static final int txtAndroid2=0x7f080028;
        public static final int txtAndroid3=0x7f080033;
        public static final int txtCol1=0x7f080047;
        public static final int txtCol2=0x7f080048;
        public static final int txtCol3=0x7f080049;
        public static final int txtCol4=0x7f08004a;
        public static final int txtColC=0x7f08004c;
        public static final int txtColP=0x7f08004b;
        public static final int txtInput=0x7f080006;
        public static final int txtPlayer=0x7f080034;
        public static final int webAdv=0x7f080001;

    }
    public static final class layout {
        public static final int adv_activity=0x7f030000;
        public static final int cella=0x7f030001;
        public static final int condizioni_activity=0x7f030002;
        public static final int dialog_input=0x7f030003;
        public static final int endstep_activity=0x7f030004;
        public static final int main_activity=0x7f030005;
        public static final int riga=0x7f030006;

    }
    public static final class menu {
        public static final int menu_main=0x7f070000;

    }
    public static final class string {
        public static final int ABBANDONA=0x7f050011;
        public static final int Info=0x7f050013;
        public static final int NEW=0x7f050012;
        public static final int OK=0x7f050010;
        public static final int PuntoInterrogativo=0x7f05000f;
        public static final int RAISE=0x7f050015;
        public static final int START=0x7f050014;
        public static final int TitleError=0x7f050007;
        public static final int URL_IACOBELLI=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int button_No=0x7f050006;
        public static final int button_Yes=0x7f050005;
        public static final int button_cancel=0x7f050004;
        public static final int button_ok=0x7f050003;
        public static final int err_delete_file=0x7f050008;
        public static final int lblCopyright=0x7f050002;
        public static final int mg_error_crea_dir=0x7f05000b;
        public static final int mg_error_salva_file=0x7f05000c;
        public static final int msg_conferma_cancellazione=0x7f05000d;
        public static final int msg_file_gia_esistente=0x7f05000a;
        public static final int msg_file_non_salvato=0x7f050009;
        public static final int progress_attendere=0x7f05000e;

    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;

    }
}
