package zenratra.com.stoppa.util;

import android.os.Handler;
import android.os.Looper;

import zenratra.com.stoppa.contract.ITimeHelper;

/**
 * Calls handler.onInterval(key) on the main thread every ms milliseconds, from start() until
 * cancel().
 */
public class TimerHelper {
	/**
	 * Tasks go to the main looper, so ticks run on the UI thread whichever thread built this.
	 */
	private final Handler coda = new Handler(Looper.getMainLooper());
	private final ITimeHelper handler;
	private final int key;
	private final int ms;

	private final Runnable tick = new Runnable() {
		public void run() {
			// The next tick is queued first, so a cancel() inside onInterval removes it.
			coda.postDelayed(this, ms);
			handler.onInterval(key);
		}
	};

	public TimerHelper(ITimeHelper handler, int key, int ms) {
		this.handler = handler;
		this.key = key;
		this.ms = ms;
	}

	public void start() {
		// The first tick comes after ms, not at once. Calling start() twice before cancel() gives
		// two ticks per interval.
		coda.postDelayed(tick, ms);
	}

	public void cancel() {
		// Removes every queued tick, so a single cancel() stops all the chains.
		coda.removeCallbacks(tick);
	}
}
