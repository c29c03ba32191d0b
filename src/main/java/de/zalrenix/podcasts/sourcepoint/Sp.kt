/*
 * Bridges a consent library into React Native for GDPR consent, exposing methods to JavaScript
 * under the module name "Sp". JavaScript must call build first: it creates the consent library
 * bound to the current activity, and loadMessage and loadGDPRPrivacyManager silently do nothing
 * until then. The library calls back into this class as its client: onUIReady shows the consent
 * view, onUIFinished removes it, and onSpFinished emits SOURCEPOINT_FINISHED to JavaScript.
 * getUserData reads stored consents and converts them into nested maps for a promise.
 */
package de.zalrenix.podcasts.sourcepoint

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.SpConfigDataBuilder
import com.sourcepoint.cmplibrary.creation.makeConsentLib
import com.sourcepoint.cmplibrary.data.network.model.optimized.GCMStatus
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.SpUtils
import org.json.JSONObject

class Sp(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
  SpClient {
  /**
   * Stays null until build runs with an activity present; every use goes through a safe call, so
   * earlier calls are no-ops.
   */
  var spConsentLib: SpConsentLib? = null

  override fun getName(): String {
    return "Sp"
  }

  @Deprecated(message = "")
  override fun onMessageReady(message: JSONObject) {
  }

  private fun sendEvent(
    eventName: String,
    params: WritableMap?
  ) {
    // Delivers to JavaScript listeners through the device event emitter; params may be null.
    reactApplicationContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(eventName, params)
  }

  override fun onError(error: Throwable) {
  }

  override fun onConsentReady(consent: SPConsents) {
  }

  override fun onNativeMessageReady(
    message: MessageStructure,
    messageController: NativeMessageController
  ) {
  }

  override fun onNoIntentActivitiesFound(url: String) {}

  @ReactMethod
  fun build(
    accountId: Int,
    propertyId: Int,
    propertyName: String,
    campaignEnv: String
  ) {
    // Only the exact, case-sensitive "STAGE" selects staging; "stage" or anything else gives
    // PUBLIC.
    val env = if (campaignEnv == "STAGE") CampaignsEnv.STAGE else CampaignsEnv.PUBLIC
    val builderData = SpConfigDataBuilder()
    builderData.addAccountId(accountId)
    builderData.addPropertyId(propertyId)
    builderData.addPropertyName(propertyName)
    // Message language is fixed to German, and only the GDPR campaign is configured.
    builderData.addMessageLanguage(MessageLanguage.GERMAN)
    builderData.addCampaignsEnv(env)
    builderData.addCampaign(CampaignType.GDPR)
    val config = builderData.build()

    // Without a current activity this returns early, leaving any earlier spConsentLib in place, or
    // null.
    if (reactApplicationContext.currentActivity == null) {
      return
    }

    // Passing this as the client routes all library callbacks to the overrides in this module.
    spConsentLib = makeConsentLib(config, reactApplicationContext.currentActivity!!, this)
  }

  private fun runOnMainThread(block: () -> Unit) {
    // Queues the block on the UI thread, so the JavaScript call returns before the library does
    // any view work.
    reactApplicationContext.runOnUiQueueThread {
      block()
    }
  }

  @ReactMethod
  fun loadMessage() {
    runOnMainThread {
      // A fresh view id is generated on every call.
      spConsentLib?.loadMessage(View.generateViewId())
    }
  }

  @ReactMethod
  fun clearLocalData() {
    // Unlike the load methods, this runs on the calling thread.
    SpUtils.clearAllData(reactApplicationContext)
  }

  @ReactMethod
  fun loadGDPRPrivacyManager(pmId: String) {
    runOnMainThread {
      spConsentLib?.loadPrivacyManager(
          pmId,
          CampaignType.GDPR
      )
    }
  }

  @Suppress("warnings")
  @ReactMethod
  fun getUserData(promise: Promise) {
    val userData = SpUtils.userConsents(reactApplicationContext)

    // With no stored GDPR data the promise resolves to an empty map rather than being rejected.
    if (userData.gdpr == null) {
      promise.resolve(Arguments.createMap())
      return
    }

    val gdpr = Arguments.createMap()

    val consent = Arguments.createMap()
    // Missing fields fall back to false or "unset" instead of being omitted.
    consent.putBoolean("applies", userData.gdpr?.consent?.applies ?: false)

    val euconsents = Arguments.createMap()
    euconsents.putString("euconsent", userData.gdpr?.consent?.euconsent ?: "unset")

    val grantsMap = Arguments.createMap()
    val grants = userData.gdpr?.consent?.grants
    // Each vendor key maps to its vendorGrant flag and a purposeGrants map; with null grants the
    // map stays empty.
    grants?.let { grants ->
      for (grant in grants.entries) {
        val key = grant.key
        val value = Arguments.createMap()
        value.putBoolean("vendorGrant", grant.value.granted)

        val purposeGrantValue = Arguments.createMap()
        for (pg in grant.value.purposeGrants.entries) {
          purposeGrantValue.putBoolean(pg.key, pg.value)
        }

        value.putMap("purposeGrants", purposeGrantValue)
        grantsMap.putMap(key, value)
      }
    }
    euconsents.putMap("grants", grantsMap)

    val googleConsentMode = userData.gdpr?.consent?.googleConsentMode
    val gcmStatuses = Arguments.createMap()
    // Any status other than GRANTED, including a null googleConsentMode, is reported as "denied".
    gcmStatuses.putString("analytics_storage", if (googleConsentMode?.analyticsStorage == GCMStatus.GRANTED) "granted" else "denied")
    gcmStatuses.putString("ad_storage", if (googleConsentMode?.adStorage == GCMStatus.GRANTED) "granted" else "denied")
    gcmStatuses.putString("ad_user_data", if (googleConsentMode?.adUserData == GCMStatus.GRANTED) "granted" else "denied")
    gcmStatuses.putString("ad_personalization", if (googleConsentMode?.adPersonalization == GCMStatus.GRANTED) "granted" else "denied")
    euconsents.putMap("gcmStatus", gcmStatuses)

    consent.putMap("consents", euconsents)

    val tc = Arguments.createMap()
    val tcData = userData.gdpr?.consent?.tcData
    tcData?.let { tcData ->
      for (consentTC in tcData.entries) {
        // Values are stringified with toString, so a number like 2 arrives in JavaScript as "2".
        tc.putString(consentTC.key, consentTC.value.toString())
      }
    }
    consent.putMap("TCData", tc)
    consent.putString("uuid", userData.gdpr?.consent?.uuid ?: "unset")

    // Result shape: gdpr holds applies, consents (euconsent, grants, gcmStatus), TCData and uuid.
    gdpr.putMap("gdpr", consent)
    promise.resolve(gdpr)
  }

  /**
   * Returns the action unchanged.
   */
  override fun onAction(
    view: View,
    consentAction: ConsentAction
  ): ConsentAction = consentAction

  // Required by the React Native event emitter; nothing to do here.
  @ReactMethod
  fun addListener(eventName: String) {
  }

  @ReactMethod
  fun removeListeners(count: Int?) {
  }

  override fun onUIFinished(
    view: View
  ) {
    // Removes the consent view once the library reports the UI is done.
    spConsentLib?.removeView(view)
  }

  override fun onUIReady(view: View) {
    spConsentLib?.showView(view)
  }

  override fun onSpFinished(sPConsents: SPConsents) {
    // The event carries no payload; JavaScript can call getUserData afterwards to read the stored
    // consents.
    sendEvent("SOURCEPOINT_FINISHED", null)
  }
}
