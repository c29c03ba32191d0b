// Stand-in for Sourcepoint's consent library: a plain Accept/Reject view instead of the server's
// message, with the choice stored on the device.
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.sourcepoint.cmplibrary.data.network.model.optimized.GCMStatus
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ActionType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GoogleConsentMode
import com.sourcepoint.cmplibrary.util.SpUtils
import java.util.UUID

class SpConsentLib internal constructor(private val activity: Activity, private val spClient: SpClient) {
    /** Shows the message while nothing is stored; else hands on the stored consent. */
    fun loadMessage(viewId: Int) {
        val consents = SpUtils.userConsents(activity)
        if (consents.gdpr == null) {
            spClient.onUIReady(choiceView(viewId))
        } else {
            spClient.onConsentReady(consents)
            spClient.onSpFinished(consents)
        }
    }

    fun loadPrivacyManager(pmId: String, campaignType: CampaignType) {
        // pmId and campaignType are ignored here, and the same Accept/Reject view shows; the real
        // library loads the privacy manager with that id.
        spClient.onUIReady(choiceView(View.generateViewId()))
    }

    fun showView(view: View) {
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun choiceView(viewId: Int): View {
        val view = LinearLayout(activity)
        view.id = viewId
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(Color.WHITE)
        for ((label, actionType) in listOf("Accept" to ActionType.ACCEPT_ALL, "Reject" to ActionType.REJECT_ALL)) {
            val button = Button(activity)
            button.text = label
            button.setOnClickListener { carryOut(view, spClient.onAction(view, ConsentAction(actionType))) }
            view.addView(button)
        }
        return view
    }

    private fun carryOut(view: View, action: ConsentAction) {
        // All four consent mode statuses follow the button alone, with no grants, TC data or
        // euconsent; the real library stores what its server returns for the choice.
        val status = if (action.actionType == ActionType.ACCEPT_ALL) GCMStatus.GRANTED else GCMStatus.DENIED
        SpUtils.storeGdprConsent(
            activity,
            GDPRConsent(
                applies = true,
                euconsent = null,
                grants = emptyMap(),
                googleConsentMode = GoogleConsentMode(status, status, status, status),
                tcData = emptyMap(),
                uuid = UUID.randomUUID().toString(),
            ),
        )
        spClient.onUIFinished(view)
        val consents = SpUtils.userConsents(activity)
        spClient.onConsentReady(consents)
        spClient.onSpFinished(consents)
    }
}
