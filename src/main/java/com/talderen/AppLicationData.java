/*
 * Application subclass holding one PackageInfo, set and read through its accessors by whichever
 * code reaches the application object.
 */
package com.talderen;

import android.app.Application;
import android.content.pm.PackageInfo;

public class AppLicationData extends Application
{
    PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
