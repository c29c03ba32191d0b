/*
 * A Composer event asking to show a form; Moshi generates its adapter, which rejects missing or
 * null fields.
 */
package io.piano.android.composer.model.events

import com.squareup.moshi.JsonClass
import io.piano.android.composer.model.DisplayMode

@JsonClass(generateAdapter = true)
internal data class ShowForm(
    val formName: String,
    val hideCompletedFields: Boolean,
    val containerSelector: String,
    val displayMode: DisplayMode,
    val showCloseButton: Boolean,
) : EventType()
