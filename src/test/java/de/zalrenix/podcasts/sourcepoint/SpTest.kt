/*
 * Tests the Sp native module under Robolectric. Each test launches MainActivity and takes the Sp
 * instance its React context made, then configures it with build. It shows a message or privacy
 * manager, clicks a button on the view that appears, and reads the stored consent back through
 * getUserData, as JS would.
 */
package de.zalrenix.podcasts.sourcepoint

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.util.SpUtils
import de.zalrenix.podcasts.MainActivity
import de.zalrenix.podcasts.content
import de.zalrenix.podcasts.launchApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class SpTest {
    private val activity = launchApp()
    /**
     * The instance the package created during launch; getNativeModule finds it by its exact class.
     */
    private val sp = activity.reactActivityDelegate.currentReactContext.getNativeModule(Sp::class.java)
    private val gcmKeys = listOf("analytics_storage", "ad_storage", "ad_user_data", "ad_personalization")

    private fun userData(): Map<String, Any?> {
        var data: WritableMap? = null
        // The test relies on the promise being resolved before getUserData returns; otherwise data
        // stays null and the !! fails.
        sp.getUserData(Promise { data = it as WritableMap })
        return data!!.toHashMap()
    }

    /**
     * The "gdpr" entry of the user data; the cast fails when it is absent.
     */
    private fun consent() = userData()["gdpr"] as Map<String, Any?>

    private fun choose(label: String) {
        // Runs what is queued on the main looper so the message view is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The message is expected as the content's second child, after the React root; single then
        // requires exactly one button with the label.
        val message = activity.content().getChildAt(1) as ViewGroup
        (0 until message.childCount).map { message.getChildAt(it) as Button }.single { it.text == label }.performClick()
    }

    @Test
    fun acceptingTheMessageStoresGrantedConsentAndTellsJs() {
        sp.build(22, 33, "podcasts", "PUBLIC")
        sp.loadMessage()
        // Nothing is stored yet, so loadMessage shows the message; Accept then grants all four
        // Google consent mode keys.
        choose("Accept")

        // Only the React root is left, so the message view was removed after the choice.
        assertEquals(1, activity.content().childCount)
        // JS module calls are written to the ReactNativeJS log here, so the emitted event is
        // looked for there.
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").any { it.msg.contains("emit[SOURCEPOINT_FINISHED, null]") })
        assertEquals(true, consent()["applies"])
        // The choice stores a random UUID, so this checks that it reached JS.
        assertNotEquals("unset", consent()["uuid"])
        assertEquals(gcmKeys.associateWith { "granted" }, (consent()["consents"] as Map<String, Any?>)["gcmStatus"])
    }

    @Test
    fun rejectingInThePrivacyManagerDeniesAndClearingForgets() {
        sp.build(22, 33, "podcasts", "STAGE")
        sp.loadGDPRPrivacyManager("pm")
        // Reject denies all four keys, whether the choice comes from the message or the privacy
        // manager.
        choose("Reject")

        assertEquals(gcmKeys.associateWith { "denied" }, (consent()["consents"] as Map<String, Any?>)["gcmStatus"])
        sp.clearLocalData()
        // After clearLocalData, getUserData gives an empty map, without even a gdpr key.
        assertEquals(emptyMap<String, Any?>(), userData())
    }

    @Test
    fun withoutCurrentActivityNoMessageShows() {
        // create() without resume, so the React context has no current activity.
        val created = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val module = created.reactActivityDelegate.currentReactContext.getNativeModule(Sp::class.java)
        module.build(22, 33, "podcasts", "PUBLIC")
        module.loadMessage()
        shadowOf(Looper.getMainLooper()).idle()

        // Without a current activity, no consent library is made and no view joins the React root.
        assertNull(module.spConsentLib)
        assertEquals(1, created.content().childCount)
    }

    @Test
    fun storedGrantsAndTcDataAreMappedForJs() {
        val grants = mapOf("a" to GDPRPurposeGrants(true, mapOf("p1" to true, "p2" to false)), "b" to GDPRPurposeGrants(false, mapOf("p1" to false)))
        // Stores consent directly, without a message: vendor a granted, vendor b not, a null
        // euconsent and consent mode, and TC data holding an Int and a String.
        SpUtils.storeGdprConsent(activity, GDPRConsent(true, null, grants, null, mapOf("cmp" to 6, "tc" to "CP"), "u1"))

        val consents = mapOf(
            "euconsent" to "unset",
            "grants" to mapOf(
                "a" to mapOf("vendorGrant" to true, "purposeGrants" to mapOf("p1" to true, "p2" to false)),
                "b" to mapOf("vendorGrant" to false, "purposeGrants" to mapOf("p1" to false)),
            ),
            "gcmStatus" to gcmKeys.associateWith { "denied" },
        )
        // TCData values come back as strings (the Int 6 reads "6"), the null euconsent reads
        // "unset", the null consent mode reads denied for all four keys, and each vendor's granted
        // becomes vendorGrant.
        val expected = mapOf("applies" to true, "consents" to consents, "TCData" to mapOf("cmp" to "6", "tc" to "CP"), "uuid" to "u1")
        assertEquals(expected, consent())
    }
}
