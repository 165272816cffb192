/*
 * Lets the user pick installed non-system apps to lock. On create it reads package names from
 * "LockedAppsNavigation" and lists, through ApkAdapter, only the installed non-system apps not
 * already named there. The confirm handler appends ApkAdapter's static selection to that file and
 * empties the selection. It then shows an interstitial ad, schedules FloatingViewService1's job
 * and closes. Tapping a row stores its PackageInfo in AppLicationData and launches that app.
 */
package com.talderen;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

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

public class HomePage extends AppCompatActivity implements AdapterView.OnItemClickListener {
	ListView apkList;
	PackageManager packageManager;
	List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
	List<PackageInfo> InstalledAppNotSelectedForLock = new ArrayList<PackageInfo>();
	static int size = 0;
	static int applistSize = 0;
	ArrayList<PackageInfo> selectedList = new ArrayList<PackageInfo>();
	File appsSelectedFile;
	ArrayList<String> appList1 = new ArrayList<String>();
	ArrayList<String> appNmes = new ArrayList<String>();
	private Button confirmButton;
	private InterstitialAd mInterstitialAd;

	Advertisment advertisement;

	PackageInfo packageInfo;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);

		confirmButton = findViewById(R.id.confirmAppsButton);
		// Loading here, and reloading in onAdClosed, keeps an ad ready for the next
		// showInterstitial call.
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

		// The same file name is read by FloatingViewService1 and rewritten by LockedApps.
		appsSelectedFile = new File(HomePage.this.getFilesDir(), "LockedAppsNavigation");
		packageManager = getPackageManager();
		// readApps fills the appNmes field itself and returns it, so the filter below sees the
		// stored names.
		appNmes=readApps(appsSelectedFile);

		//Get list of installed apps on mobile in the form of bundle(package) by using PackageInfo.
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		//Adding all installed packages to installedApps list.
		for (PackageInfo pi : packages) {
			if (!isSystemPackage(pi)) {
				installedApps.add(pi);
			}
		}

		for(PackageInfo pi: installedApps) {
			if (!isInstalledAppSelectedForLock(pi)){
				InstalledAppNotSelectedForLock.add(pi);
			}
		}

		apkList = findViewById(R.id.mainListView);
		apkList.setAdapter(new ApkAdapter(this, InstalledAppNotSelectedForLock, packageManager));
		apkList.setOnItemClickListener(this);



	}

	/**
	 * Adds each line not already in appNmes. For example, a file of "a", "b", "a" yields [a, b]. A
	 * missing file is caught and leaves the list as it was.
	 */
	public ArrayList readApps(File appSelectedFile) {
		try{
			FileReader fr =new FileReader(appSelectedFile);
			BufferedReader br = new BufferedReader(fr);

              String sCurrentLine;
              while((sCurrentLine = br.readLine()) != null) {
                  if (!appNmes.contains(sCurrentLine))
                        appNmes.add(sCurrentLine);
                }
              br.close();
            }catch (Exception e) {

            }

		return appNmes;

	}

	/**
	 * Opens the file in append mode and writes one name per line, also adding each to appNmes. An
	 * empty list still creates the file but returns false.
	 */
	public boolean writeApps(File appSelectedFile, ArrayList<String> appList) {
		boolean hasLockApps = true;
		if(appList.isEmpty()){
			hasLockApps = false;
		}
		try {

			if (!appSelectedFile.exists()) {
				appSelectedFile.createNewFile();
			}
			FileWriter fileWritter = new FileWriter(appSelectedFile.getAbsoluteFile(), true);
			BufferedWriter bw = new BufferedWriter(fileWritter);
			for (int i = 0; i < appList.size(); i++) {
				appNmes.add(appList.get(i));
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
	 * appList is the same object as ApkAdapter.appsSelectedForLock, so removeAll with it empties
	 * the static selection after it is saved.
	 */
	public void confirmSelectedAppsBtnClicked(View v) {
		ArrayList<String> appList = ApkAdapter.appsSelectedForLock;

		writeApps(appsSelectedFile,appList);
		ApkAdapter.appsSelectedForLock.removeAll(appList);

		   showInterstitial();

		FloatingViewService1.scheduleJob(getApplicationContext());

		finish();
	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public boolean isInstalledAppSelectedForLock(PackageInfo appName){
		boolean flag = false;
		if(!appNmes.isEmpty()) {
			for (int i = 0; i < appNmes.size(); i++) {
				if (appNmes.get(i).equals(appName.packageName)) {
					flag = true;
				}
			}
	}
		return flag;
	}

	/**
	 * Casting the application context requires the app's Application class to be AppLicationData.
	 * getLaunchIntentForPackage gives null for packages without a launcher entry, so those are not
	 * started but are still added to selectedList.
	 */
	public void onItemClick(AdapterView<?>parent, View view, int position, long row){
		packageInfo = (PackageInfo)parent.getItemAtPosition(position);
				AppLicationData appData = (AppLicationData) getApplicationContext();
				appData.setPackageInfo(packageInfo);

		String packageName = packageInfo.packageName;

		Intent intentApp = packageManager.getLaunchIntentForPackage(packageName);

		if (intentApp != null) {

			// Launch target activity (that's in the other app) from here
			startActivity(intentApp);
		}

		selectedList.add(packageInfo);

	}

	/**
	 * Shows the ad only when loaded; otherwise a toast reports it.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
		}
	}
}
