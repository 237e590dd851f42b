/*
 * Callback reporting a web request's outcome: id, success flag, error and text.
 */
package zenratra.com.stoppa.contract;

public interface IHttpRequestHelper {
	public void webPageResult(int id, boolean ok, Exception err, String testo);
}
