// Stands in for the com.giusy.component UI library: app information helpers.
package com.giusy.component;

import android.content.Context;
import android.content.pm.PackageManager;

public class Component {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
