package io.piano.android.composer.model

import com.squareup.moshi.Json

/**
 * How a form is shown: inline in a container, or as a modal.
 */
enum class DisplayMode {
    /**
     * These are the JSON names Moshi reads and writes, e.g. "modal".
     */
    @Json(name = "inline")
    INLINE,

    @Json(name = "modal")
    MODAL,
}
