/*
 * Builds one row per app for choosing apps to lock: the app's icon and label plus a checkbox. The
 * checkbox state lives only in the static appsSelectedForLock list. getView sets the box from that
 * list when a row is drawn, and the click listener updates the list when the user taps.
 */
package com.talderen;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePage's list of apps: LockedAppsAdapter's list with its own row. Checking a row adds its
 * package name to appsSelectedForLock, and unchecking removes it.
 */
public class ApkAdapter extends LockedAppsAdapter {

	/**
	 * Static, so every ApkAdapter and anything that reads it share one list of package names, in
	 * the order they were checked.
	 */
	static ArrayList<String> appsSelectedForLock = new ArrayList<String>();

	public ApkAdapter(Activity context, List<PackageInfo> packageList, PackageManager packageManager) {
		super(context, packageList, packageManager);
		// Each new adapter starts with no apps chosen, so a choice made on an earlier visit is
		// dropped.
		appsSelectedForLock.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.activity_apk_adapter, null);
		}
		final PackageInfo packageInfo = (PackageInfo) getItem(position);
		TextView apkName = convertView.findViewById(R.id.appname);
		final CheckBox checkBox = convertView.findViewById(R.id.checkBox1);

		Drawable appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
		// setCompoundDrawables draws a drawable only within its bounds, so the icon is given a 90
		// by 90 box here.
		appIcon.setBounds(0, 0, 90, 90);
		apkName.setCompoundDrawables(appIcon, null, null, null);
		apkName.setCompoundDrawablePadding(15);
		apkName.setText(packageManager.getApplicationLabel(packageInfo.applicationInfo));
		// A recycled row shows the state of the app it now holds.
		checkBox.setChecked(appsSelectedForLock.contains(packageInfo.packageName));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CheckBox toggles itself before calling the click listener, so isChecked already
				// gives the new state.
				if (checkBox.isChecked()) {
					appsSelectedForLock.add(packageInfo.packageName);
				} else {
					appsSelectedForLock.remove(packageInfo.packageName);
				}
			}
		});
		return convertView;
	}
}
