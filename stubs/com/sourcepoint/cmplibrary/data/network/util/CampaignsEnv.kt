// Stand-in for Sourcepoint's consent library: the server's environment.
package com.sourcepoint.cmplibrary.data.network.util

enum class CampaignsEnv { STAGE, PUBLIC }
