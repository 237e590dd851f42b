/*
 * Callback receiving the text entered in an input dialog, with its id.
 */
package zenratra.com.stoppa.contract;

public interface IDialogInput {
	public void onInput(int id, String valore);

}
