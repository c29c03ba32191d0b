/*
 * Supplies the React Native host for the app; its package list fixes which native modules a React
 * context creates, and in what order: SplashScreen first, then Sp.
 */
package de.zalrenix.podcasts

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

import de.zalrenix.podcasts.sourcepoint.SpPackage
import org.devio.rn.splashscreen.SplashScreenReactPackage

class MainApplication : Application(), ReactApplication {
    /**
     * Built once with the application, so every call to getReactNativeHost returns this same host.
     */
    private val reactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(SplashScreenReactPackage(), SpPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
