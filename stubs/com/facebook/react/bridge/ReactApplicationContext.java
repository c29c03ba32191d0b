// Stand-in for React Native's ReactApplicationContext. It holds the native modules and the
// current activity; calls to JS modules are written to the log, as no JS engine runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            // A second module of the same class silently replaces the first here; React Native's
            // registry throws on a duplicate module name unless the module allows overriding.
            nativeModules.put(module.getClass(), module);
        }
    }

    public Collection<NativeModule> getNativeModules() {
        return nativeModules.values();
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return moduleClass.cast(nativeModules.get(moduleClass));
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleClass) {
        return moduleClass.cast(Proxy.newProxyInstance(
                moduleClass.getClassLoader(),
                new Class<?>[] {moduleClass},
                (proxy, method, args) -> {
                    Log.i("ReactNativeJS", moduleClass.getSimpleName() + "." + method.getName() + Arrays.toString(args));
                    return null;
                }));
    }
}
