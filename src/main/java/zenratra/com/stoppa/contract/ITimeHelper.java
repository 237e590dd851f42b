/*
 * Callback invoked on each timer interval, passing that timer's key.
 */
package zenratra.com.stoppa.contract;

public interface ITimeHelper {
	/**
	 * Intervallo
	 */
	public void onInterval(int key);

}
