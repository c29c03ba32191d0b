// Stand-in for Sourcepoint's consent library: the app's callbacks.
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    @Deprecated(message = "")
    fun onMessageReady(message: JSONObject)
    fun onError(error: Throwable)
    fun onConsentReady(consent: SPConsents)
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onNoIntentActivitiesFound(url: String)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onUIFinished(view: View)
    fun onUIReady(view: View)
    fun onSpFinished(sPConsents: SPConsents)
}

/** A type only: the stand-in shows no native messages. */
interface NativeMessageController
