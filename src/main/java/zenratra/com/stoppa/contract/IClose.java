package zenratra.com.stoppa.contract;

/**
 * Implemented by whoever must react when a message dialog's OK button is pressed.
 */
public interface IClose {
	/**
	 * Chiude il dialog
	 */
	public void closeDialog();

}
