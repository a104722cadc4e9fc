/*
 * Stand-in for the maker's store and rating library (not served by any registry).
 * It remembers the package name that the store links point at.
 */
package com.banana.lib;

import android.content.Context;

public class CoreService {

    private static String packageName;

    private CoreService() {
    }

    public static void initPackageName(Context context) {
        packageName = context.getPackageName();
    }

    static String getPackageName(Context context) {
        return packageName != null ? packageName : context.getPackageName();
    }
}
