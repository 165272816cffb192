package com.talderen;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * Application-wide holder for one PackageInfo, null until setPackageInfo is called.
 */
public class AppLicationData extends Application
{
    PackageInfo applicationInfo;

    public PackageInfo getPackageInfo() {
        return applicationInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        applicationInfo = packageInfo;
    }
}
