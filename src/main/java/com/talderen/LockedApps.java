/*
 * Shows the installed non-system apps whose package names appear in "LockedAppsNavigation",
 * through LockedAppsAdapter, and lets the user take them off that list. The remove handler reads
 * the file while skipping names in LockedAppsAdapter's static removedAppsList. It rewrites the
 * file with the rest, empties that static list, shows an interstitial ad and closes. Reading
 * helpers return fresh lists, and a missing file quietly gives an empty list.
 */
package com.talderen;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class LockedApps extends AppCompatActivity implements AdapterView.OnItemClickListener {
	File appsSelectedFile;
	static int start = 0;
	static ArrayList<String> selectedAppsList2 = new ArrayList<String>();
	static ArrayList<String> selectedApps = new ArrayList<String>();
	private InterstitialAd mInterstitialAd;


	String fileSeparator = System.getProperty("LockedApps");
	String absPath = fileSeparator;
	File removeSelectedFile = new File("/sdcard/LockRemoveApps");
	File allAppsFile = new File("/sdcard/allApps");
	String aDataRow = "";
	String aDataRow1 = "";
	String aBuffer = "";
	List<PackageInfo> packageList1 = new ArrayList<PackageInfo>(); 
	PackageManager packageManager;
	List<String> packageStringList1 = new ArrayList<String>();
	HomePage hp = new HomePage();
	ArrayList<String> selectedAppsList = new ArrayList<String>();
	ArrayList<String> apps = new ArrayList<String>();
	List<String> removedAppsListValues = new ArrayList<String>();
	List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
	List<PackageInfo> InstalledAppSelectedForLock = new ArrayList<PackageInfo>();

	private Button removeButton;

	/**
	 * requestWindowFeature has to come before setContentView, or Android throws an
	 * AndroidRuntimeException.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appsSelectedFile = new File(LockedApps.this.getFilesDir(), "LockedAppsNavigation");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.selectedfile);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Set the AdListener.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		// apps must be filled before the loop below, because isInstalledAppSelectedForLocks reads
		// it.
		apps = readApps(appsSelectedFile);

		packageManager = getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		//Adding all installed packages to installedApps list.
		for (PackageInfo pi : packages) {
			if (!isSystemPackage(pi)) {
				installedApps.add(pi);
			}
		}

		for(PackageInfo pi: installedApps) {
			if (isInstalledAppSelectedForLocks(pi)){
				InstalledAppSelectedForLock.add(pi);
			}
		}

		ListView listView = findViewById(R.id.selectedListView);
		listView.setAdapter(new LockedAppsAdapter(this, InstalledAppSelectedForLock, packageManager));
		listView.setOnItemClickListener(this);

	}

	/**
	 * True when any entry in apps equals the package name; an empty list gives false.
	 */
	public boolean isInstalledAppSelectedForLocks(PackageInfo appName){
		boolean flag = false;
		if(!apps.isEmpty()) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).equals(appName.packageName)) {
					flag = true;
				}
			}
		}
		return flag;
	}


	/**
	 * Builds a new list per call and keeps duplicates; a missing file gives an empty list.
	 */
	public ArrayList readApps(File appSelectedFile) {
		ArrayList<String> appNmes = new ArrayList<String>();
		try{
			FileReader fr =new FileReader(appSelectedFile);
			BufferedReader br = new BufferedReader(fr);

			String sCurrentLine;
			while((sCurrentLine = br.readLine()) != null) {
				appNmes.add(sCurrentLine);
			}
			br.close();
		}catch (Exception e) {

		}

		return appNmes;

	}

	/**
	 * Keeps only lines not in removedList, in file order. For example, a file of a, b, c with
	 * removedList [b] gives [a, c].
	 */
	public ArrayList readAppsForLocked(File appSelectedFile, ArrayList<String> removedList) {
		ArrayList<String> lockedApps = new ArrayList<String>();
		try{
			FileReader fr =new FileReader(appSelectedFile);
			BufferedReader br = new BufferedReader(fr);

			String sCurrentLine;
			while((sCurrentLine = br.readLine()) != null) {
				if(!removedList.contains(sCurrentLine)) {
					lockedApps.add(sCurrentLine);
				}
			}
			br.close();
		}catch (Exception e) {

		}

		return lockedApps;

	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * The remaining names are read before the file is deleted, because that file is their only
	 * source. Delete, recreate, then append leaves exactly the remaining names. If the file did
	 * not exist, the list is empty and the writer creates an empty file.
	 */
	public void removeSelectedAppsBtnClicked(View v) {
		ArrayList<String> removedList = LockedAppsAdapter.removedAppsList;
		Log.e("removed apps!!!", removedList.toString());
		ArrayList<String> remainingApps = readAppsForLocked(appsSelectedFile, removedList);

		try {
			if (appsSelectedFile.exists()) {
				appsSelectedFile.delete();
				appsSelectedFile.createNewFile();
			}
			FileWriter fileWritter = new FileWriter(appsSelectedFile.getAbsoluteFile(), true);
			BufferedWriter bw = new BufferedWriter(fileWritter);
			for(int i=0;i<remainingApps.size();i++)
			{
				Log.e("Installed apps!!!!", remainingApps.toString());
				bw.write(remainingApps.get(i));
				bw.write("\n");

			}
			bw.close();
			apps.clear();
			// removedList is the same object as this static list, so removeAll empties it.
			LockedAppsAdapter.removedAppsList.removeAll(removedList);
			showInterstitial();
			// finish is only reached when writing succeeds; an exception leaves the screen open.
			finish();
		}

		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long row) {

	}

	/**
	 * Appends one name per line; an empty list still creates the file but returns false.
	 */
	public boolean writeApps(File appSelectedFile, ArrayList<String> appList){
		boolean hasLockApps = true;
		if(appList.isEmpty()){
			hasLockApps = false;
		}
			try {

				if (!appSelectedFile.exists()) {
					appSelectedFile.createNewFile();
				}
					FileWriter fileWritter = new FileWriter(appSelectedFile.getAbsoluteFile(),true);
					BufferedWriter bw = new BufferedWriter(fileWritter);
					for (int i = 0; i < appList.size(); i++) {
						bw.write(appList.get(i));
						bw.write("\n");
					}
					bw.close();


			} catch (Exception e) {
				e.printStackTrace();
			}


		return hasLockApps;
	}
	/**
	 * If no ad has loaded, nothing is shown and no message is given.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

}
