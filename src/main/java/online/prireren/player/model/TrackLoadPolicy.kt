/*
 * Customizes media3 load-error retries for two DASH tracks, one video and one audio, each with a
 * list of sources. The two source indices are held as IntRefs, so the caller sees any index this
 * policy advances as failures build up. The retry count scales with the number of video sources,
 * and every retry waits one second. Once the error count passes either track's limit, the view
 * model is set to a source-invalid state and playback is paused.
 */
package online.prireren.player.model

import dash.DashAudioDto
import dash.DashVideoDto
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import kotlin.jvm.internal.Ref

class TrackLoadPolicy(
    private val track1Index: Ref.IntRef,
    private val track1Source: DashVideoDto,
    private val track2Index: Ref.IntRef,
    private val track2Source: DashAudioDto,
    private val viewModel: MediaViewModel
) : DefaultLoadErrorHandlingPolicy() {
    /**
     * These per-track counters persist across calls and are never reset here, so every 4th failure
     * over the policy's lifetime counts toward a source switch.
     */
    private var track1ErrorCount = 0
    private var track2ErrorCount = 0

    /**
     * For example, 3 video sources give 12 retries, whatever the dataType or the number of audio
     * sources.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = track1Source.source.size * 4

    // Every 4th failure on a track moves it to its next source; once the error count
    // exceeds the available sources, playback stops and the source is marked invalid.
    override fun getRetryDelayMsFor(info: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        // Tracks are told apart by whether the URI path contains "track1" or "track2". Any other
        // path updates neither counter. For example, with 2 sources, the 4th failure moves the
        // index from 0 to 1, but at the 8th failure index+1 equals 2, so the index stays on the
        // last source.
        val path = info.loadEventInfo.dataSpec.uri.path!!
        if (path.contains("track1")) {
            track1ErrorCount++
            if (track1ErrorCount % 4 == 0 &&
                track1Index.element + 1 < track1Source.source.size
            ) track1Index.element++
        } else if (path.contains("track2")) {
            track2ErrorCount++
            if (track2ErrorCount % 4 == 0 &&
                track2Index.element + 1 < track2Source.source.size
            ) track2Index.element++
        }
        val track1ErrorLimit = track1Source.source.size * 4
        val track2ErrorLimit = track2Source.source.size * 4
        // This compares media3's per-load errorCount, not the per-track counters. With 2 video
        // sources and 1 audio source the limits are 8 and 4, so any load's 5th error already trips
        // this check.
        if (info.errorCount > track1ErrorLimit || info.errorCount > track2ErrorLimit) {
            viewModel.isBuffering = false
            viewModel.uiState = UIState.SourceInvalid
            viewModel.onUIEvent(MediaUiEvent.PlayPauseEvent(false))
        }
        // The same one-second delay is returned for every error, even after the source has been
        // marked invalid.
        return 1000L
    }
}
