/*
 * Starts FloatingViewService1 whenever any broadcast routed to this receiver arrives, after
 * writing an error-level log line.
 */
package com.talderen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e("running service****","teeeeeeeeeeeeeee");
		Intent serviceIntent = new Intent(context, FloatingViewService1.class);
		context.startService(serviceIntent);
	}
}
