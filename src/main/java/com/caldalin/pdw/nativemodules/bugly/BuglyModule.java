/*
 * Lets JavaScript attach key/value pairs to crash reports through the module named Bugly, with
 * each call forwarded to the crash-reporting library along with the application context.
 */
package com.caldalin.pdw.nativemodules.bugly;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyModule extends ReactContextBaseJavaModule {
  public BuglyModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Bugly";
  }

  @ReactMethod
  public void setValueForKey(String key, String value) {
    CrashReport.putUserData(getReactApplicationContext(), key, value);
  }
}
