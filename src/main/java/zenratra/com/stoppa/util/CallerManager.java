/*
 * Opens the Main activity from any Context through an explicit Intent.
 */
package zenratra.com.stoppa.util;

import android.content.Context;
import android.content.Intent;

import zenratra.com.stoppa.forms.Main;

public class CallerManager {

	public static void goMainActivity(Context ctx) {
		Intent intent = new Intent(ctx, Main.class);
		ctx.startActivity(intent);

	}
}
