/*
 * Tracks audio focus for a media controller: initialize builds a focus request whose listener
 * pauses or resumes the controller, getIsAudioFocusAllowed asks the system for focus before
 * playback, and clear gives it back. Callers report playback through updatePlaybackState, and that
 * flag decides whether a transient loss leads to an automatic resume. initialize must run first;
 * until then getIsAudioFocusAllowed requests nothing and returns false.
 */
package de.zalrenix.podcasts.audioplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.media3.session.MediaController

import com.facebook.react.bridge.ReactApplicationContext

class AudioFocusManager {
    var focusRequest: AudioFocusRequest? = null
    var audioManager: AudioManager? = null
    /**
     * Set to true only by a transient loss that arrives while playing; the next AUDIOFOCUS_GAIN
     * consumes it and calls play.
     */
    var resumeOnFocusGain: Boolean = false
    private var isCurrentlyPlaying: Boolean = false
    /**
     * True after a request returned AUDIOFOCUS_REQUEST_DELAYED, so that the later gain starts the
     * playback the caller was told to hold back.
     */
    private var playbackDelayed = false

    @RequiresApi(Build.VERSION_CODES.O)
    fun initialize(controller: MediaController, reactContext: ReactApplicationContext) {
        val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            Log.d("audioplayermodule", "focusState: $focusChange")
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Log.d("audioplayermodule", "Audio Focus lost OR Audio Focus transient loss | focusState: AUDIOFOCUS_LOSS")
                    this.resumeOnFocusGain = false
                    this.playbackDelayed = false
                    controller.pause()
                }
                // Ducking is not used here: this case pauses and clears both flags, so a later
                // gain does not resume playback.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Log.d("audioplayermodule", "Audio Focus lost OR Audio Focus transient loss | focusState: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    this.resumeOnFocusGain = false
                    this.playbackDelayed = false
                    controller.pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Log.d("audioplayermodule", "Audio Focus transient loss - cannot duck | focusState: $focusChange")
                    this.resumeOnFocusGain = this.isCurrentlyPlaying // remember if you are playing
                    this.playbackDelayed = false
                    controller.pause()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // A gain with neither flag set does nothing, so focus that returns after a
                    // permanent loss never restarts playback.
                    if (this.playbackDelayed || this.resumeOnFocusGain) {
                        Log.d("audioplayermodule", "Audio Focus obtained | focusState: $focusChange")
                        this.playbackDelayed = false
                        this.resumeOnFocusGain = false
                        controller.play()
                    }
                }
            }
        }

        audioManager = reactContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The request asks for full gain and accepts delayed grants, which is what lets
        // requestAudioFocus return AUDIOFOCUS_REQUEST_DELAYED.
        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun clear() {
        if (audioManager != null) {
            audioManager!!.abandonAudioFocusRequest(focusRequest!!)
        }
        // With the flag reset, a transient loss that arrives after clear will not schedule a
        // resume.
        isCurrentlyPlaying = false
    }

    fun updatePlaybackState(isPlaying: Boolean) {
        isCurrentlyPlaying = isPlaying
    }

    fun getIsAudioFocusAllowed(): Boolean {
        var isAllowed = false

        if (focusRequest != null && audioManager != null) {
            val audioFocusRequestState = audioManager!!.requestAudioFocus(focusRequest!!)

            if (audioFocusRequestState == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                isAllowed = false
            } else if (audioFocusRequestState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAllowed = true
            } else if (audioFocusRequestState == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                this.playbackDelayed = true
            }
        }

        return isAllowed
    }
}
