/*
 * On each broadcast it receives, this receiver schedules FloatingViewService1's job and logs a
 * line. It also shows a long toast when the action is com.talderen.SOME_ACTION.
 */
package com.talderen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ConnectionReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

		// Scheduling comes before the action check, so every delivered action triggers it, not
		// just SOME_ACTION.
		FloatingViewService1.scheduleJob(context);
        Log.e("API123", "goddddddddddd");

        if (intent.getAction().equals("com.talderen.SOME_ACTION")) {
            Toast.makeText(context, "SOME_ACTION is received", Toast.LENGTH_LONG).show();
        }
    }

}
