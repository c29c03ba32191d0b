package io.piano.android.composer.model.events

/**
 * The base of the Composer event classes.
 */
sealed class EventType
