// Stand-in for Sourcepoint's consent library: the stored consents.
package com.sourcepoint.cmplibrary.model.exposed

import com.sourcepoint.cmplibrary.data.network.model.optimized.GCMStatus
import java.io.Serializable

/**
 * Only gdpr, unlike Sourcepoint's library.
 */
data class SPConsents(val gdpr: SPGDPR?)

data class SPGDPR(val consent: GDPRConsent)

data class GDPRConsent(
    val applies: Boolean,
    val euconsent: String?,
    val grants: Map<String, GDPRPurposeGrants>,
    val googleConsentMode: GoogleConsentMode?,
    val tcData: Map<String, Any>,
    val uuid: String?,
) : Serializable

data class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>) : Serializable

data class GoogleConsentMode(
    val analyticsStorage: GCMStatus?,
    val adStorage: GCMStatus?,
    val adUserData: GCMStatus?,
    val adPersonalization: GCMStatus?,
) : Serializable
