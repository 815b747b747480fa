/*
 * Runs the package under Robolectric without React Native: it prints every module's name and
 * constants, sets a Bugly user-data entry from system properties, saves the app version, prints
 * again and reads the entry back through CrashReport.
 */
package com.caldalin.pdw.nativemodules;

import com.caldalin.pdw.nativemodules.appsettings.AppSettingsModule;
import com.caldalin.pdw.nativemodules.bugly.BuglyModule;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does React Native's part: mvn -q test -Dtest=HostExample -Dkey=userId -Dvalue=42 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  @Test
  public void run() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<NativeModule> modules = new NativeModulesPackage().createNativeModules(context);
    print(modules);
    // Both values come from -D flags; when a flag is absent getProperty returns null, and that
    // null is passed on unchanged.
    String key = System.getProperty("key");
    ((BuglyModule) modules.get(1)).setValueForKey(key, System.getProperty("value"));
    ((AppSettingsModule) modules.get(0)).saveVersion();
    // Printing again after saveVersion lets the AppSettings constants be compared with the first
    // print.
    print(modules);
    System.out.println("Bugly user data " + key + " = " + CrashReport.getUserData(context, key));
  }

  private static void print(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      // Every module must extend BaseJavaModule, or this cast throws ClassCastException.
      System.out.println(module.getName() + " " + ((BaseJavaModule) module).getConstants());
    }
  }
}
