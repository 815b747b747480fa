/*
 * Registers the app's two native modules with React Native: createNativeModules builds an
 * AppSettingsModule and a BuglyModule on the same context, while no JavaScript modules or view
 * managers are contributed.
 */
package com.caldalin.pdw.nativemodules;

import com.caldalin.pdw.nativemodules.appsettings.AppSettingsModule;
import com.caldalin.pdw.nativemodules.bugly.BuglyModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeModulesPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // List order is relied on by callers: index 0 is cast to AppSettingsModule and index 1 to
    // BuglyModule, so reordering breaks those casts.
    return Arrays.asList(new AppSettingsModule(reactContext), new BuglyModule(reactContext));
  }

  @Override
  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
