// Stand-in for Sourcepoint's consent library: its configuration and creation. The property's
// settings are for Sourcepoint's server, which the stand-in lacks.
package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage

data class SpConfig(
    val accountId: Int = 0,
    val propertyId: Int = 0,
    val propertyName: String = "",
    val messageLanguage: MessageLanguage? = null,
    val campaignsEnv: CampaignsEnv = CampaignsEnv.PUBLIC,
    val campaigns: List<CampaignType> = emptyList(),
)

class SpConfigDataBuilder {
    private var config = SpConfig()

    fun addAccountId(accountId: Int) { config = config.copy(accountId = accountId) }
    fun addPropertyId(propertyId: Int) { config = config.copy(propertyId = propertyId) }
    fun addPropertyName(propertyName: String) { config = config.copy(propertyName = propertyName) }
    fun addMessageLanguage(messageLanguage: MessageLanguage) { config = config.copy(messageLanguage = messageLanguage) }
    fun addCampaignsEnv(campaignsEnv: CampaignsEnv) { config = config.copy(campaignsEnv = campaignsEnv) }
    fun addCampaign(campaignType: CampaignType) { config = config.copy(campaigns = config.campaigns + campaignType) }
    fun build() = config
}

/**
 * spConfig is ignored here, so account, property, environment and campaigns change nothing; the
 * real library uses them to load that property's campaigns.
 */
fun makeConsentLib(spConfig: SpConfig, activity: Activity, spClient: SpClient) = SpConsentLib(activity, spClient)
