/*
 * Exposes device and app-version values to React Native JavaScript under the module name
 * AppSettings, and records the installed build so later launches can tell whether the build
 * changed. getConstants reads the secure Android ID, the first-load flag, and the package's
 * version name and code. isAppFirstLoaded compares the version code stored in the private
 * AppSettings preferences with the installed one. saveVersion writes the current version code into
 * those same preferences, so the flag stays true until JavaScript calls it after a first run or
 * upgrade.
 */
package com.caldalin.pdw.nativemodules.appsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AppSettingsModule extends ReactContextBaseJavaModule {
  private static final String VERSION_CODE_KEY = "version_code_key";

  public AppSettingsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AppSettings";
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constantsMap = new HashMap<>();
    String udid = Settings.Secure.getString(getReactApplicationContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
    constantsMap.put("uniqueId", udid);
    constantsMap.put("isAppFirstLoaded", isAppFirstLoaded());
    // These placeholders stay only if the package lookup below throws, because the puts inside the
    // try are then skipped.
    constantsMap.put("appVersion", "not available");
    constantsMap.put("buildNumber", "not available");

    try {
      ReactApplicationContext context = getReactApplicationContext();

      PackageManager manager = context.getPackageManager();
      String packageName = context.getPackageName();
      PackageInfo info = manager.getPackageInfo(packageName, 0);
      constantsMap.put("appVersion", info.versionName);
      constantsMap.put("buildNumber", info.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return constantsMap;
  }

  private boolean isAppFirstLoaded() {
    boolean isAppFirstLoaded = false;
    ReactApplicationContext context = getReactApplicationContext();
    SharedPreferences settings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    // A value of -1 means saveVersion has never run, so a fresh install returns true; a stored 12
    // against an installed 13 also returns true.
    int savedVersion = settings.getInt(VERSION_CODE_KEY, -1);
    if (savedVersion == -1) {
      isAppFirstLoaded = true;
    } else {
      try {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info = manager.getPackageInfo(packageName, 0);
        if (info.versionCode != savedVersion) {
          isAppFirstLoaded = true;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // If the lookup fails, the flag stays false.
        e.printStackTrace();
      }
    }
    return isAppFirstLoaded;
  }

  @ReactMethod
  public void saveVersion() {
    ReactApplicationContext context = getReactApplicationContext();
    SharedPreferences settings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // If the lookup below fails, 0 is stored.
    int versionCode = 0;

    try {
      PackageManager manager = context.getPackageManager();
      String packageName = context.getPackageName();
      PackageInfo info = manager.getPackageInfo(packageName, 0);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    editor.putInt(VERSION_CODE_KEY, versionCode);
    // commit writes synchronously, so the value is persisted before the bridge call returns.
    editor.commit();
  }
}
