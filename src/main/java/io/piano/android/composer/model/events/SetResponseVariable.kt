/*
 * Event type carrying named response variables whose values may be any type.
 */
package io.piano.android.composer.model.events

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SetResponseVariable(
    val responseVariables: Map<String, Any>
) : EventType()
