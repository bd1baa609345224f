package online.prireren.player.model

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource
import dash.DashAudioDto
import dash.DashSegmentBaseDto
import dash.DashSourceDto
import dash.DashVideoDto
import kotlin.jvm.internal.Ref
import online.prireren.utils.MiscUtils

/**
 * Plain holder: all seven values are read-only and set at construction.
 * The range resolver of the DASH source (DashRangeResolver): the manifest names the video track
 * "track1" and the audio track "track2"; their initialization and index ranges are answered by the
 * app's local server from the bytes of /serve/init (/meta?s=v, /meta?s=a), every other range goes
 * to the track's current mirror (DashSourceDto.url, shifted by its offset). videoSourceIndex and audioSourceIndex
 * are the mirror indices TrackLoadPolicy moves on; videoInitLength and audioInitLength are the lengths of
 * the video and audio initialization ranges.
 */
class DashRangeResolver(
    val video: DashVideoDto,
    val videoSourceIndex: Ref.IntRef,
    val videoInitLength: Int,
    val audio: DashAudioDto,
    val audioSourceIndex: Ref.IntRef,
    val audioFromVideo: Boolean,
    val audioInitLength: Int
) : ResolvingDataSource.Resolver {
    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        // The manifest itself (/dash) and anything else passes unchanged.
        val path = dataSpec.uri.path ?: return dataSpec
        return when {
            path.contains("track1") -> resolveTrack(dataSpec, video.segmentBase, videoInitLength, "v", video.source, videoSourceIndex)
            path.contains("track2") -> resolveTrack(dataSpec, audio.segmentBase, audioInitLength, "a", audio.source, audioSourceIndex)
            else -> dataSpec
        }
    }

    private fun resolveTrack(
        dataSpec: DataSpec,
        segmentBase: DashSegmentBaseDto,
        initLength: Int,
        meta: String,
        sources: List<DashSourceDto>,
        sourceIndex: Ref.IntRef,
    ): DataSpec {
        // The meta bytes start at the initialization range (position 0) and end with the index
        // range, e.g. "0-999" and "1000-4999" make positions 0 to 4999.
        val indexEnd = segmentBase.indexRange.split("-").getOrNull(1)?.toLongOrNull() ?: -1L
        if (dataSpec.position < initLength || dataSpec.position <= indexEnd) {
            return dataSpec.withUri(Uri.parse("http://127.0.0.1:" + MiscUtils.randomPort + "/meta?s=" + meta))
        }
        // Without a mirror the request stays as it is (and fails on the local server).
        val source = sources.getOrNull(sourceIndex.element) ?: return dataSpec
        return dataSpec.buildUpon()
            .setUri(Uri.parse(source.url))
            .setPosition(dataSpec.position + source.offset)
            .build()
    }
}
