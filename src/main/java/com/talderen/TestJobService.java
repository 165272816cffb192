/*
 * Job that keeps watching the app in the foreground and puts LoginActivity in front of apps listed
 * in "LockedAppsNavigation". Each run reschedules itself with a near-zero deadline, so the check
 * repeats continuously. A run reads the most recently used package from usage stats and compares
 * it with each listed package. When it meets a listed app other than the one last unlocked (the
 * static appChanged), it launches LoginActivity unless an unlock marker file ("getNumberPassword"
 * or "getVoicePassword") has content. When a marker is found, the app is remembered in appChanged
 * and both markers are emptied, so the next locked app needs a new login. The static fields carry
 * this state from one run to the next.
 */
package com.talderen;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class TestJobService extends JobService {
    private static final int REQUEST_CODE = 1234;
    private static final String TAG = "SyncService";
    boolean getPassword = false;
    boolean getVoicepassword = false;
    boolean flag = false;
    ActivityManager mActivityManager;
    private View mFloatingView;
    private WindowManager mWindowManager;
    TextView password;
    TextView readPwd, matchPwd;
    String pwd;
    FileOutputStream pwdFile;
    FileOutputStream loginFile;
    String runningAppName = "test1";
    Handler h = null;
    List<PackageInfo> InstalledAppNotSelectedForLock = new ArrayList<PackageInfo>();
    List<PackageInfo> isInstalledAppSelectedForLock = new ArrayList<PackageInfo>();
    PackageManager packageManager;
    List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
    /**
     * Lower-cased package name of the last locked app found in the foreground; set by readApps.
     */
    static String changedAppName = "test";
    /**
     * Static so the last known foreground package survives between runs; it is returned again when
     * a query finds no new stats.
     */
    static String topPackageName = null;
    static String checkpwd = "";
    final Handler handler = new Handler();
    ArrayList<String> appNmes = new ArrayList<String>();
    /**
     * Package of the last locked app that was unlocked. It starts as a value no listed app is
     * expected to match, so the first locked app always prompts.
     */
    static String appChanged = "test2";
    static Intent myService;
    PackageInfo packageInfo;
    LoginActivity login = new LoginActivity();
    NumberLogin numberLogin = new NumberLogin();

    JobScheduler jobScheduler;
    Context context;
    PowerManager.WakeLock wl;
    PendingIntent pendingIntent = null;


    @Override
    public boolean onStartJob(JobParameters params)  {
        // Reschedule this job so the foreground check keeps running
        ComponentName serviceComponent = new ComponentName(this,TestJobService.class);
        // Job id 0 means each schedule call replaces the previous pending job with the same id, so
        // only one next run is ever queued.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
        // A 10 ms override deadline makes the next run start almost at once, turning the job into
        // a polling loop.
        builder.setOverrideDeadline(10);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobScheduler = getSystemService(JobScheduler.class);
        // The check runs synchronously before rescheduling, and returning false tells the
        // scheduler that no work is left pending.
        checkForegroundApp();
        jobScheduler.schedule(builder.build());
        return false;
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // A package is treated as a system app when the FLAG_SYSTEM bit is set in its application
        // flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /*
    * This method Reads stored password files which user has created and
    * returns true and false based on the availability of the get password file.
    * */

    public boolean getPassword(File passwordFile){
        try{
            // Opening passwordFile first makes the method fail, and return false, when
            // "getNumberPassword" does not exist yet. The actual read goes through openFileInput
            // on that same name.
            FileReader fr = new FileReader(passwordFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput("getNumberPassword")));
                String line = br.readLine();
                fr.close();
                br.close();
                    // Only the first line is checked. A file emptied by writepassword("") returns
                    // null here, so the result is false, while any content, even a single digit,
                    // gives true.
                    if (line != null) {
                        Log.e("get password", "password found");
                        return true;
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * This method Reads stored password files which user has created and
    * returns true and false based on the availability of the get password file.
    * */

    public boolean getVoicePassword(){
        try{
            // Same one-line marker test as getPassword, applied to "getVoicePassword"; a missing
            // or empty file gives false.
            BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput("getVoicePassword")));
            String line = br.readLine();
            br.close();
            if (line != null) {
                Log.e("getVoicePassword", "password found");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * This method reads all the apps which were selected by the user.
    * */

    public boolean readApps(File appSelectedFile){
        try{
            FileReader fr = new FileReader(appSelectedFile);
            BufferedReader br = new BufferedReader(fr);
            String line;
            // Each line is one package name. The foreground package is queried again for every
            // line, and the first case-insensitive match, for example "Com.Example" against
            // "com.example", stores the lower-case name and ends the scan with true.
            while ((line = br.readLine()) != null) {
                // appNmes keeps every line read, and the list grows with each call.
                appNmes.add(line);
                runningAppName = getForegroundAppPackageName(this, line);
                if (line.toLowerCase().equals(runningAppName.toLowerCase())) {
                    changedAppName = runningAppName.toLowerCase();
                    br.close();
                    return true;
                }
            }
            br.close();
        }catch (Exception e){

        }
        return false;
    }

    /*
    * This method is used to indicate the foreground app running currently on the phone.
    * */

    public String getForegroundAppPackageName(Context context, String appName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Only stats used in the last second are requested, so the result reflects what is in
            // front right now.
            List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000, time);
            if (usageStats != null) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStat : usageStats) {
                    // Keyed by last-used time, so the map's last key is the most recent app. For
                    // example, entries at 1000 and 1500 give the package used at 1500. Two stats
                    // with the same time keep only the later one.
                    mySortedMap.put(usageStat.getLastTimeUsed(), usageStat);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                    if (topPackageName.contains(appName.toLowerCase())){

                    }
                    Log.e("TopPackage Name123", topPackageName);
                }
                // topPackageName is still null only if no stats have ever been seen. The method
                // then opens the usage-access settings, which needs NEW_TASK from a service, and
                // returns a placeholder name.
                if (topPackageName == null) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    topPackageName = "No Foreground app";
                }
            }
        }
        return topPackageName;
    }

    private boolean isAccessGranted() {
        try {

            PackageManager packageManager = getPackageManager();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);


            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);


            // mode starts at 0, which equals AppOpsManager.MODE_ALLOWED, so on KitKat and below
            // the check reports access as granted.
            int mode = 0;


            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {


                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,


                        applicationInfo.uid, applicationInfo.packageName);


            }


            return (mode == AppOpsManager.MODE_ALLOWED);


        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
     public boolean onStopJob(JobParameters params) {

     // Returning true asks the scheduler to run the job again when it is stopped before finishing.
     return true;
    }

    public void checkForegroundApp(){
        packageManager = this.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pi : packages) {
            // installedApps collects every non-system package and keeps growing each time this
            // method runs.
            if (!isSystemPackage(pi)) {
                installedApps.add(pi);
            }
        }
        Intent Login = new Intent(TestJobService.this, LoginActivity.class);
                    File appsSelectedFile = new File(getFilesDir(), "LockedAppsNavigation");
                    File getPasswordFile = new File(getFilesDir(), "getNumberPassword");
                    boolean appRuning = readApps(appsSelectedFile);
                        Log.e("appChanged", appChanged);
                        if(appRuning) {
                            // Skips the prompt while the same unlocked app stays in front; the
                            // prompt only happens after a switch to a different locked app.
                            if (!(appChanged.toLowerCase().equals(changedAppName.toLowerCase()))){
                                Log.e("inside appChanged", appChanged);
                                getPassword = getPassword(getPasswordFile);
                                getVoicepassword = getVoicePassword();
                                if (!getPassword && !getVoicepassword) {
                                    // A LoginActivity that is already open is finished first, so
                                    // the new launch is not stacked on top of an old one.
                                    if (LoginActivity.instance != null) {
                                        try {
                                            Log.e("service stopped", "sevice stopped");
                                            LoginActivity.instance.finish();
                                        } catch (Exception e) {

                                        }
                                    }
                                    Log.e("service started", "sevice started");
                                    // NEW_TASK is required because the activity is started from a
                                    // service context rather than from an activity.
                                    Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(Login);

                                    // The markers are read again right after the launch. If they
                                    // are still empty, appChanged is set to "foreground" instead
                                    // of the app name, so the next run does not treat this app as
                                    // already unlocked.
                                    getPassword = getPassword(getPasswordFile);
                                    getVoicepassword = getVoicePassword();
                                    if (!getPassword && !getVoicepassword) {
                                        appChanged = "foreground";
                                    }
                                }
                                // A marker with content means a login succeeded. Recording the app
                                // in appChanged stops repeated prompts for it, and emptying both
                                // markers makes the next locked app require a new login.
                                if (getPassword || getVoicepassword) {
                                    appChanged = changedAppName;
                                    Log.e("changedAppName", changedAppName);
                                    writepassword("", "getNumberPassword");
                                    writepassword("", "getVoicePassword");
                                }
                            }
                        }
    }

    public void writepassword(String password, String file){
        try {
            // MODE_PRIVATE overwrites the whole file, so passing "" leaves it empty, and
            // getPassword and getVoicePassword then return false.
            FileOutputStream fileSave = openFileOutput(file, MODE_PRIVATE);
            fileSave.write(password.getBytes());
            fileSave.close();
        } catch (Exception e) {
            e .printStackTrace();
        }
    }
}
