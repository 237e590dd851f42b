/*
 * Plain mutable holder with public fields; every counter starts at zero and callers fill and read
 * them.
 */
package zenratra.com.stoppa.type;

/**
 * Counters describing one play.
 */
public class StatGiocata {
	public String giocata;
	public int ixCarta = 0;
	public int carteDenaro = 0;
	public int carteSetteBello = 0;
	public int carteSette = 0;
	public int carteSei = 0;
	public int carteTotali = 0;
	public int carteGiocatore = 0;

}
