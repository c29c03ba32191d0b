// Stand-in for Sourcepoint's consent library: a Google consent mode status.
package com.sourcepoint.cmplibrary.data.network.model.optimized

enum class GCMStatus { GRANTED, DENIED }
