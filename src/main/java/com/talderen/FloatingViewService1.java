/*
 * Runs as a bound and started Android service that checks whether the most recently used app,
 * according to UsageStatsManager, is one of the package names stored line by line in the private
 * file "LockedAppsNavigation". Each ACTION_USER_FOREGROUND broadcast triggers the check. The check
 * goes from checkForegroundApp to readApps to getForegroundAppPackageName. The results live in the
 * fields runningAppName, changedAppName, topPackageName and appNmes, and they decide when the
 * static checkpwd strings of LoginActivity and NumberLogin are cleared. A partial wake lock and
 * the receiver are held from onCreate until onDestroy.
 */
package com.talderen;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class FloatingViewService1 extends Service {

	private View mFloatingView;
	private WindowManager mWindowManager;

	static Intent myService;
	private static final int REQUEST_CODE = 1234;
	private Timer timer;
	private TimerTask timerTask;
	FileOutputStream loginFile;
	TextView password;
	FileOutputStream pwdFile;
	TextView readPwd, matchPwd;
	String pwd;
	private static String LOG_TAG = "BoundService";
	PowerManager.WakeLock wl;
	/**
	 * The two names start out different, so if readApps reads no line and leaves runningAppName as
	 * "test1", the first check still counts as an app change.
	 */
	String runningAppName = "test1";
	String changedAppName = "test";
	Handler h = null;
	String topPackageName = null;
	List<PackageInfo> InstalledAppNotSelectedForLock = new ArrayList<PackageInfo>();
	List<PackageInfo> isInstalledAppSelectedForLock = new ArrayList<PackageInfo>();
	PackageManager packageManager;
	PackageInfo packageInfo;
	List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
	final Handler handler = new Handler();
	ArrayList<String> appNmes = new ArrayList<String>();
	LoginActivity login = new LoginActivity();
	NumberLogin numberLogin = new NumberLogin();

	Context context;

	/**
	 * Only stores the given context in the field; a service created by the system through the
	 * no-arg constructor leaves it null.
	 */
	public FloatingViewService1(Context applicationContext) {
		super();
		context = applicationContext;
		Log.i("HERE", "here service created!");
	}

	public FloatingViewService1() {
	}

	PendingIntent pendingIntent = null;
	private IBinder mBinder = new MyBinder();

	/**
	 * Gives a client that binds in the same process the running service object itself, so the
	 * client can call its methods directly.
	 */
	public class MyBinder extends Binder
	{
		FloatingViewService1 getService()
		{
			return FloatingViewService1.this;
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	/**
	 * Sends a broadcast whose intent names this service class as its component, then defers to the
	 * superclass.
	 */
	@Override
	public void onRebind(Intent intent) {
		Log.v(LOG_TAG, "in onRebind");
		Intent mServiceIntent = new Intent(getApplicationContext(), FloatingViewService1.class);
		sendBroadcast(mServiceIntent);
		super.onRebind(intent);
	}


	/**
	 * The whole check runs synchronously on the receiving thread and finishes before goAsync is
	 * reached.
	 */
	BroadcastReceiver userForegroundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			checkForegroundApp();
			goAsync();

		}

	};


	/**
	 * Registering the receiver and acquiring the wake lock here must stay paired with
	 * unregisterReceiver and wl.release in onDestroy. The lock has no timeout, so it is held for
	 * the service's whole life.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		h = new Handler(Looper.getMainLooper());
		// Each ACTION_USER_FOREGROUND broadcast reruns checkForegroundApp through userForegroundReceiver.
		registerReceiver(userForegroundReceiver, new IntentFilter(Intent.ACTION_USER_FOREGROUND));

		PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "voicePassword21");
		wl.acquire();
	}

	/**
	 * True when the FLAG_SYSTEM bit is set in the package's application flags.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}


	/**
	 * Appends every line read to appNmes, so repeated calls build up duplicates. It queries the
	 * foreground package once per line and returns true at the first line equal to it. For
	 * example, with a file of "a" then "b" and "b" in front, "a" fails and "b" matches.
	 * runningAppName always ends as the last queried value, which checkForegroundApp uses next. A
	 * missing file throws, is caught, and gives false.
	 */
	public boolean readApps(File appSelectedFile) {
		try {
			FileReader fr =new FileReader(appSelectedFile);
			BufferedReader br = new BufferedReader(fr);

			String sCurrentLine;
			while((sCurrentLine = br.readLine()) != null) {
				appNmes.add(sCurrentLine);
				runningAppName = getForegroundAppPackageName(this, sCurrentLine);
				if(sCurrentLine.equals(runningAppName)){
					br.close();
					return true;
				}
			}
			br.close();
		}catch (Exception e) {

		}

		return false;
	}

	/**
	 * Scans all of appNmes even after a match; an empty list gives false.
	 */
	public boolean isInstalledAppSelectedForLock(PackageInfo appName){
		boolean flag = false;
		if(!appNmes.isEmpty()) {
			for (int i = 0; i < appNmes.size(); i++) {
				if (appNmes.get(i).equals(appName.packageName)) {
					Log.e("TopPackage Name123", appName.packageName);
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * readApps must run before the comparisons below, because it sets runningAppName.
	 */
	public void checkForegroundApp() {

		packageManager = getPackageManager();

		//Get list of installed apps on mobile in the form of bundle(package) by using PackageInfo.
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		//Adding all installed packages to installedApps list.
		for (PackageInfo pi : packages) {
			if (!isSystemPackage(pi)) {
				installedApps.add(pi);
			}
		}

		File appsSelectedFile = new File(FloatingViewService1.this.getFilesDir(), "LockedAppsNavigation");
		boolean appRuning = readApps(appsSelectedFile);

		for (int i = 0; i < InstalledAppNotSelectedForLock.size(); i++) {
			Toast.makeText(FloatingViewService1.this, "runnning apppsssssssssssss" + InstalledAppNotSelectedForLock.get(i).packageName, Toast.LENGTH_SHORT).show();
		}

		// A different app came to the foreground: the entered passwords no longer apply
		if (!changedAppName.equals(runningAppName) &&
				!runningAppName.equals("com.talderen")) {

			// Example: changedAppName "x" and foreground "y" clears both strings. If this app's
			// own package comes forward, they are kept.
			LoginActivity.checkpwd = "";
			NumberLogin.checkpwd = "";
		}

		// Only when the foreground app is listed and no password is held is it remembered as
		// changedAppName. While that same app stays in front, the clearing above is skipped. Once
		// a password is set, changedAppName stays unchanged.
		if(appRuning) {

			if ( LoginActivity.checkpwd
					.equals("") && NumberLogin.checkpwd.equals("")) {
				changedAppName = runningAppName;
			}
		}
	}

	/**
	 * Posts notification 1337 as ongoing and not clearable, and opens LoginActivity as a new task,
	 * which a Service context requires. It then passes the same id to startForeground, so that
	 * notification becomes the service's foreground notification. Below JELLY_BEAN the older
	 * getNotification call builds it.
	 */
	public void sendNotication() {
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		Intent loginIntent = new Intent(this, LoginActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,1337, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(this)
				.setContentTitle("Notification Title1")
				.setContentText("Sample Notification Content1")
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_menu_camera);
		Notification n;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			n = builder.build();
		} else {
			n = builder.getNotification();
		}
		n.flags = n.flags | Notification.FLAG_ONGOING_EVENT  | Notification.FLAG_NO_CLEAR;

		mNotificationManager.notify(1337, n);

		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity(intent);
		startForeground(1337, n);



	}

	/**
	 * START_REDELIVER_INTENT asks the system to restart the service after it is killed and to hand
	 * back the last intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onTaskRemoved(intent);
		super.onStartCommand(intent, flags, startId);

		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Intent restartServiceintent= new Intent(getApplicationContext(), this.getClass());
		restartServiceintent.setPackage(getPackageName());
	}

	/**
	 * Queries INTERVAL_DAILY stats in the last-second window and keys them by lastTimeUsed in a
	 * TreeMap, so the last key is the newest. For example, a at 1000 and b at 1500 gives b.
	 * Entries with equal times overwrite each other, and appName does not change the result.
	 * topPackageName is a field, so an empty query keeps the previous value. Usage-access settings
	 * open only while it is still null, and it is then set to "No Foreground app". Below LOLLIPOP
	 * the field is returned unchanged.
	 */
	public String getForegroundAppPackageName(Context context,String appName) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager mUsageStatsManager = (UsageStatsManager)this.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			// We get usage stats for the last second
			List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000, time);
			if (stats != null) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : stats) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (mySortedMap != null && !mySortedMap.isEmpty()) {
					topPackageName =  mySortedMap.get(mySortedMap.lastKey()).getPackageName();
					if(topPackageName.contains(appName.toLowerCase())){
					}
				}
				if(topPackageName==null){
					// No usage data: ask the user to grant usage access
					topPackageName = "No Foreground app";
					Intent i = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					context.startActivity(i);
				}
			}
		}

		return topPackageName;
	}

	/**
	 * Releases the receiver and wake lock taken in onCreate, then broadcasts the restart action
	 * and stops the timer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("EXIT", "ondestroy!");
		unregisterReceiver(userForegroundReceiver);
		wl.release();
		Intent broadcastIntent = new Intent("ac.in.ActivityRecognition.RestartSensor");
		sendBroadcast(broadcastIntent);
		stoptimertask();
	}

	/**
	 * initializeTimerTask must run before schedule, because a TimerTask that was already scheduled
	 * cannot be scheduled again and makes schedule throw IllegalStateException.
	 */
	public void startTimer() {
		//set a new Timer
		timer = new Timer();

		//initialize the TimerTask's job
		initializeTimerTask();

		//schedule the timer, after the first 100ms the TimerTask will run every 100ms
		timer.schedule(timerTask, 100, 100);
	}

	public void initializeTimerTask() {

		timerTask = new TimerTask() {
			public void run() {
			}
		};
	}

	/**
	 * The null check makes repeated calls harmless. Nulling the field matters because a cancelled
	 * Timer cannot take new tasks.
	 */
	public void stoptimertask() {
		//stop the timer, if it's not already null
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Matches the class name against each entry of getRunningServices and returns at the first
	 * match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.i ("isMyServiceRunning?", "true");
				return true;
			}
		}
		Log.i ("isMyServiceRunning?", "false");
		return false;
	}

	/**
	 * Uses job id 0, so each call replaces any pending job with that id, which comes from
	 * TestJobService.
	 */
	public static void scheduleJob(Context context) {
		ComponentName serviceComponent = new ComponentName(context, TestJobService.class);
		JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
		builder.setOverrideDeadline(2); // Run the job within 2ms at the latest
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // Requires any network connection
		JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
		jobScheduler.schedule(builder.build());
	}


}
