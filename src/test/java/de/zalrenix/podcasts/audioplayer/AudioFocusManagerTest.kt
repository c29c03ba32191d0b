/*
 * Tests AudioFocusManager against Robolectric's AudioManager shadow and a mocked MediaController.
 * Each test sets the answer the shadow gives the next focus request. It then calls the listener of
 * the last request directly, as the system would, and checks which play and pause calls reach the
 * controller.
 */
package de.zalrenix.podcasts.audioplayer

import android.media.AudioManager
import androidx.media3.session.MediaController
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioFocusManagerTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh context, shadow, mock
     * and manager.
     */
    private val reactContext = ReactApplicationContext(RuntimeEnvironment.getApplication())
    private val audioManager = shadowOf(reactContext.getSystemService(AudioManager::class.java))
    private val controller = mock(MediaController::class.java)
    private val manager = AudioFocusManager().apply { initialize(controller, reactContext) }

    /**
     * Queues the shadow's answer, then asks the manager; the returned flag shows how the manager
     * read that answer.
     */
    private fun request(response: Int): Boolean {
        audioManager.setNextFocusRequestResponse(response)
        return manager.getIsAudioFocusAllowed()
    }

    /**
     * Needs an earlier request, since the last request is read from the shadow; every test that
     * uses this requests first.
     */
    private fun focusChange(focusChange: Int) = audioManager.lastAudioFocusRequest.listener.onAudioFocusChange(focusChange)

    @Test
    fun grantedAllowsAndFailedRefuses() {
        assertTrue(request(AudioManager.AUDIOFOCUS_REQUEST_GRANTED))
        assertSame(manager.focusRequest, audioManager.lastAudioFocusRequest.audioFocusRequest)
        assertFalse(request(AudioManager.AUDIOFOCUS_REQUEST_FAILED))
    }

    @Test
    fun delayedRefusesThenPlaysOnceOnGain() {
        // A delayed request counts as refused, yet the first gain starts playback; verify without
        // times means exactly once, so the second gain must not play again.
        assertFalse(request(AudioManager.AUDIOFOCUS_REQUEST_DELAYED))
        focusChange(AudioManager.AUDIOFOCUS_GAIN)
        focusChange(AudioManager.AUDIOFOCUS_GAIN)
        verify(controller).play()
    }

    @Test
    fun transientLossResumesOnlyWhatWasPlaying() {
        request(AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focusChange(AudioManager.AUDIOFOCUS_GAIN)
        // The transient loss paused, but playback was never marked as running, so the gain does
        // not resume.
        verify(controller).pause()
        verify(controller, never()).play()

        // With playback marked as running, the next transient loss followed by a gain does resume.
        manager.updatePlaybackState(true)
        focusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focusChange(AudioManager.AUDIOFOCUS_GAIN)
        verify(controller).play()
    }

    @Test
    fun lossAndDuckPauseAndForgetResuming() {
        // A full loss and a duckable loss each pause, giving two pauses. Neither is resumed on
        // gain, not even the delayed request's pending start, which alone would play as in the
        // delayed test.
        for (loss in listOf(AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)) {
            request(AudioManager.AUDIOFOCUS_REQUEST_DELAYED)
            manager.updatePlaybackState(true)
            focusChange(loss)
            focusChange(AudioManager.AUDIOFOCUS_GAIN)
        }
        verify(controller, org.mockito.Mockito.times(2)).pause()
        verify(controller, never()).play()
    }

    @Test
    fun clearAbandonsTheRequest() {
        // Abandoning hands over the manager's own request object even though focus was never
        // requested.
        manager.clear()
        assertSame(manager.focusRequest, audioManager.lastAbandonedAudioFocusRequest)
    }
}
