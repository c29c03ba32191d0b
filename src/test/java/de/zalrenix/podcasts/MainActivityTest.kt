/*
 * Checks one launch from end to end: MainActivity resumes with the splash showing the app name,
 * and the root view is tagged "app". Modules come in package order, SplashScreen then Sp, and
 * resume makes the activity current.
 */
package de.zalrenix.podcasts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsSplashLoadsAppAndCreatesModules() {
        val activity = launchApp()

        assertTrue(activity is MainActivity && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(activity.getString(R.string.app_name), splashText())
        assertEquals("app", activity.content().getChildAt(0).tag)
        val reactContext = activity.reactActivityDelegate.currentReactContext
        assertEquals(listOf("SplashScreen", "Sp"), reactContext.nativeModules.map { it.name })
        assertSame(activity, reactContext.currentActivity)
    }
}
