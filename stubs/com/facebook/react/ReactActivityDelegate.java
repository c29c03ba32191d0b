// Stand-in for React Native's ReactActivityDelegate. It creates the native modules of the
// application's packages; as no JS engine runs here, the component's root view stays empty.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactApplicationContext reactContext;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        // A new context with new modules for each delegate, made at once; React Native's host
        // keeps one instance manager whose context activities share and which is created off the
        // main thread.
        reactContext = new ReactApplicationContext(activity.getApplication());
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        for (ReactPackage reactPackage : host.getPackages()) {
            reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
        }
        FrameLayout rootView = new FrameLayout(activity);
        rootView.setTag(appKey);
        activity.setContentView(rootView);
    }

    public void onResume() {
        if (reactContext != null) {
            reactContext.setCurrentActivity(activity);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }
}
