/*
 * Checks the package's two modules under Robolectric: AppSettings constants for the device id, the
 * version name and code, and the first-load flag, judged against the version code that saveVersion
 * writes to the "AppSettings" preferences; Bugly user data read back through CrashReport; and the
 * app's declared push permission.
 */
package com.caldalin.pdw.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.caldalin.pdw.Manifest;
import com.caldalin.pdw.nativemodules.appsettings.AppSettingsModule;
import com.caldalin.pdw.nativemodules.bugly.BuglyModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesPackageTest {
  /**
   * JUnit creates a new instance for each test, so these fields and the modules they hold are
   * rebuilt for every test method.
   */
  private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
  private final List<NativeModule> modules = new NativeModulesPackage().createNativeModules(context);
  private final AppSettingsModule appSettings = (AppSettingsModule) modules.get(0);
  /**
   * Opens the preferences file that saveVersion writes, so tests can seed or inspect the stored
   * version code directly.
   */
  private final SharedPreferences prefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);

  /**
   * Calls getConstants each time, so a value reflects any state changed earlier in the same test.
   */
  private Object constant(String name) {
    return appSettings.getConstants().get(name);
  }

  @Test
  public void appSettingsReportsDeviceManifestAndFirstLoad() {
    assertEquals("AppSettings", appSettings.getName());
    // Seeds the Robolectric settings store so that uniqueId has a known value.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    assertEquals("a1b2c3", constant("uniqueId"));
    assertEquals("1.0", constant("appVersion"));
    assertEquals(1, constant("buildNumber"));
    assertEquals(true, constant("isAppFirstLoaded"));
    // After the installed code is saved, the stored value matches it, so the next read reports
    // false.
    appSettings.saveVersion();
    assertEquals(false, constant("isAppFirstLoaded"));
  }

  @Test
  public void savedCodeOtherThanInstalledIsFirstLoad() {
    // A stored 7 differs from the installed build number 1, so a saved code that does not match
    // still counts as a first load.
    prefs.edit().putInt("version_code_key", 7).commit();
    assertEquals(true, constant("isAppFirstLoaded"));
  }

  @Test
  public void failedPackageLookupKeepsFallbacksAndSavesZero() {
    // With the package gone the lookup fails: both version constants fall back to "not available",
    // and saveVersion stores 0, which then reads as not first loaded.
    shadowOf(context.getPackageManager()).removePackage("com.caldalin.pdw");
    assertEquals("not available", constant("appVersion"));
    assertEquals("not available", constant("buildNumber"));
    appSettings.saveVersion();
    assertEquals(0, prefs.getInt("version_code_key", -1));
    assertEquals(false, constant("isAppFirstLoaded"));
  }

  @Test
  public void buglyPutsUserData() {
    BuglyModule bugly = (BuglyModule) modules.get(1);
    assertEquals("Bugly", bugly.getName());
    bugly.setValueForKey("userId", "42");
    bugly.setValueForKey("channel", "beta");
    assertEquals("42", CrashReport.getUserData(context, "userId"));
    assertEquals("beta", CrashReport.getUserData(context, "channel"));
  }

  @Test
  public void appDeclaresJpushMessagePermission() throws Exception {
    assertEquals("com.caldalin.pdw",
            context.getPackageManager().getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0).packageName);
  }
}
