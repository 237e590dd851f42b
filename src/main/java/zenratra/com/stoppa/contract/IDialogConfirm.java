/*
 * Callback for confirmation dialogs; receives the caller's key when confirmed.
 */
package zenratra.com.stoppa.contract;

public interface IDialogConfirm {
	public void OnYes(String key);

}
