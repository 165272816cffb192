/*
 * Feeds installed packages into list rows, each showing the app's icon and label beside a
 * checkbox. A checkbox click adds or removes the package name in the static removedAppsList, and
 * getView reads that list back to set each tick, so it is the selection state shared by every
 * instance. Ticking a row also appends its label to SelectedApps and stores it in apps for
 * getApps. selectApps separately gathers row labels in aBuffer and rewrites them to a file on
 * external storage.
 */
package com.talderen;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class LockedAppsAdapter extends BaseAdapter {

	FileOutputStream appsFile, allAppsFile, loginFile;

	String currentString;
	String pwd;

	public List<String> SelectedApps;
	List<PackageInfo> packageList;
	Activity context;
	PackageManager packageManager;
	List<PackageInfo> selectedPacakge;
	int size = 0;
	String appName = null;
	String appName1 = null;
	int itemPosition = 0;
	String check = null;

	File selectedAppsFile = null;
	File appsSelectedFile = null;
	File allApps = null;
	String aDataRow = "";
	String aBuffer = "";
	String aBuffer1 = "";
	
	public LockedAppsAdapter()
	{
		SelectedApps = new ArrayList<String>();
	}
	
	public LockedAppsAdapter( Activity context ,List<PackageInfo> packageList , PackageManager packageManager )
	{
		SelectedApps = new ArrayList<String>();	
		// removedAppsList is static, so building a new adapter with this constructor wipes
		// selections made through any earlier instance.
		removedAppsList.clear();
		 this.context = context;
		 this.packageList = packageList;
		 this.packageManager = packageManager;
	}

	public List<String> getSelectedApps() {
		return SelectedApps;
	}

	public void setSelectedApps(List<String> selectedApps) {
		SelectedApps = selectedApps;
	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	/*************** Holder Class to contain inflated xml file elements ***********/
	public class ViewHolder {
		CheckBox checkBox;

		TextView apkName;
		
		Button confirm;
	}

	static ArrayList<String> removedAppsList = new ArrayList<String>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		LayoutInflater inflater = context.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_selected_apps_adapter, null);
			
			
			holder = new ViewHolder();
			// inflating the elements in the view
			holder.apkName = convertView
					.findViewById(R.id.selectedappname);
			holder.checkBox = convertView
					.findViewById(R.id.appcheckBox);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

			


		itemPosition = position;

		final PackageInfo packageInfo = (PackageInfo) getItem(position);

		
		Drawable appIcon = packageManager
				.getApplicationIcon(packageInfo.applicationInfo);
		 appName = packageManager.getApplicationLabel(
				packageInfo.applicationInfo).toString();

		
		// setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
		// sized to 90 by 90 pixels here before it is attached.
		appIcon.setBounds(0, 0, 90, 90);
		holder.apkName.setCompoundDrawables(appIcon, null, null, null);
		holder.apkName.setCompoundDrawablePadding(15);
		holder.apkName.setText(appName);
		
		// Recycled rows keep the previous row's check state, so it is reset on every bind from
		// whether this package name is in removedAppsList.
		holder.checkBox.setChecked(removedAppsList.contains(packageInfo.packageName));
		// A new listener replaces the old one on each bind so that it captures this row's
		// packageInfo and holder.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = false;

				if (holder.checkBox.isChecked()) {
					SelectedApps.add(holder.apkName.getText()
							.toString());
					apps = holder.apkName.getText().toString();
					flag = true;
					RemovedApps( packageInfo.packageName , flag);

								}

				if (!flag) {
						 RemovedApps(packageInfo.packageName ,flag );
				}

			}
		});

		return convertView;
	}

	/**
	 * Adds the name when flag is true and otherwise removes its first occurrence if present,
	 * returning the static list itself rather than a copy.
	 */
	public ArrayList RemovedApps(String appName, boolean flag) {
		if (flag) {
			removedAppsList.add(appName);
		} else if (removedAppsList.contains(appName))
			removedAppsList.remove(appName);

		return removedAppsList;
	}

	String s;

	public String selectApps(ViewHolder holder2) {

		try {

			if (selectedAppsFile == null) {
				selectedAppsFile = new File("/sdcard/temp");

				selectedAppsFile.createNewFile();

			}

			// FileOutputStream without append truncates, so each call rewrites the file with the
			// whole accumulated buffer.
			appsFile = new FileOutputStream(selectedAppsFile);

			OutputStreamWriter sWriter = new OutputStreamWriter(appsFile);

			// aBuffer starts as an empty string, not null, so the else branch runs: a first call
			// for Maps yields a newline then Maps, and a second for Mail adds a newline then Mail.
			if (aBuffer == null)
				aBuffer = holder2.apkName.getText().toString();
			else
				aBuffer = aBuffer + "\n"
						+ holder2.apkName.getText().toString();

			if (aBuffer != null) {
				sWriter.append(aBuffer);
			}
			sWriter.close();
			appsFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	String apps = null;

	public String getApps() 
	{
		return apps;
	}

}
