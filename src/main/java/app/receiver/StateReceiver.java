/*
 * A broadcast receiver whose onReceive does nothing with the intent; it carries a public
 * registered flag for callers to read and set.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StateReceiver extends BroadcastReceiver {

	public boolean registered = false;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
