// Stand-in for one harmful app that Google Play services' SafetyNet reports (see SafetyNetClient).
package com.google.android.gms.safetynet;

public class HarmfulAppsData {
    public final String apkPackageName;

    public HarmfulAppsData(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }
}
