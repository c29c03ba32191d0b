// Stand-in for Sourcepoint's consent library: the legislation a campaign is for.
package com.sourcepoint.cmplibrary.exception

/**
 * Only GDPR, unlike Sourcepoint's library.
 */
enum class CampaignType { GDPR }
