// Stand-in for the Google Mobile Ads SDK: no ad network is reached, so no ad event ever fires.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
