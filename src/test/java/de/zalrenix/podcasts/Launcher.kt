/*
 * Helpers the Robolectric tests share, plus a test that prints what a launch shows instead of
 * asserting it. launchApp finds the launcher activity through the launch intent, so it follows the
 * manifest rather than a fixed class.
 */
package de.zalrenix.podcasts

import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.ReactActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Starts the manifest's launcher activity and resumes it. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ReactActivity {
    val application = RuntimeEnvironment.getApplication()
    // Null when the manifest declares no launcher activity; the !! then fails the run at once.
    val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
    // setup() runs create, start, postCreate, resume and visible, so the React context already has
    // its current activity on return.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<ReactActivity>, intent).setup().get()
}

fun ReactActivity.content() = findViewById<ViewGroup>(android.R.id.content)!!

/**
 * Takes the latest dialog Robolectric recorded as the splash; the cast fails if its first content
 * child is not a TextView.
 */
fun splashText() = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text

/** Starts the app under Robolectric and prints what shows: `mvn test -Dtest=Launcher`. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val activity = launchApp()
        val reactContext = activity.reactActivityDelegate.currentReactContext
        println("Started ${activity.javaClass.name}")
        println("Splash dialog: showing=${ShadowDialog.getLatestDialog().isShowing}, text \"${splashText()}\"")
        println("Root view for \"${activity.content().getChildAt(0).tag}\"")
        println("Native modules: ${reactContext.nativeModules.joinToString { it.name }}")
        println("Current activity: ${reactContext.currentActivity?.javaClass?.simpleName}")
    }
}
