/*
 * Starts, when the application object is created, a local HTTP server on the loopback address that
 * feeds the player its stream data. The first instance builds and starts the server and stores it
 * in the companion, while every instance records itself as current so asset reads go through the
 * newest one. The /meta route returns raw metadata bytes for the video or audio track, and /dash
 * builds a DASH manifest from the mpd_template.xml asset, filling its placeholders with the media
 * info of the currently selected video and audio streams.
 */
package online.prireren

import androidx.media3.common.C
import io.ktor.http.ContentType
import io.ktor.server.application.ApplicationStarted
import io.ktor.server.application.call
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import online.prireren.player.getMediaInfo
import online.prireren.player.getVideoMetaBytes
import online.prireren.player.audioMetaBytes
import online.prireren.player.videoStreamIndex
import online.prireren.player.audioStreamIndex
import online.prireren.utils.MiscUtils

class BangumiApp : BaseApplication() {
    init {
        // The server lives as long as the process and reads the newest instance's assets: a later
        // instance (as when a test host creates the application again) keeps the running one.
        current = this
        // start() is called without wait, so it returns at once and the init block does not block
        // on the server.
        if (server == null) server =
        embeddedServer(Netty, port = MiscUtils.randomPort, host = "127.0.0.1") {
            routing {
                get("/meta") {
                    // A missing s parameter turns into the text "null" here, so it falls to the
                    // else branch and the reply is an empty body.
                    val track = call.parameters["s"].toString()
                    val bytes = when (track) {
                        "v" -> getVideoMetaBytes()
                        "a" -> audioMetaBytes.value
                        else -> ByteArray(0)
                    }
                    call.respondBytes(bytes, ContentType.Application.OctetStream)
                }

                get("/dash") {
                    // The stream indices are read on each request, so a changed stream selection
                    // shows up in the next manifest fetch.
                    val videoInfo = getMediaInfo().dash.video[videoStreamIndex.value.toInt()]
                    val audioInfo = getMediaInfo().dash.audio[audioStreamIndex.value.toInt()]
                    val content = current.applicationContext.assets.open("mpd_template.xml").bufferedReader().use { it.readText() }

                    // The duration is split as milliseconds into hours, minutes and fractional
                    // seconds in ISO 8601 form, e.g. 3723500 gives PT1H2M3.5S and 60000 gives
                    // PT0H1M0.0S.
                    val duration = getMediaInfo().dash.duration
                    val formattedDuration = buildString {
                        append("PT")
                        append(duration / 3600000)
                        append("H")
                        append((duration % 3600000) / 60000)
                        append("M")
                        append((duration % 60000).toDouble() / 1000)
                        append("S")
                    }

                    // Each replace swaps every occurrence of its placeholder. The {drm} slot
                    // becomes empty when the media has no DRM info, and otherwise becomes a
                    // Widevine ContentProtection element carrying the pssh value.
                    val updatedContent = content
                        // Set the duration of the video
                        .replace("{duration}", formattedDuration)
                        // Set the video information
                        .replace("{video_width}", videoInfo.width.toString())
                        .replace("{video_height}", videoInfo.height.toString())
                        .replace("{video_frame_rate}", videoInfo.frameRate)
                        .replace("{video_bandwidth}", videoInfo.bandwidth.toString())
                        .replace("{video_codecs}", videoInfo.codecs)
                        .replace("{video_init}", videoInfo.segmentBase.initialization)
                        .replace("{video_index}", videoInfo.segmentBase.indexRange)
                        // Set the audio information
                        .replace("{audio_codecs}", audioInfo.codecs)
                        .replace("{audio_sample_rate}", audioInfo.simpleRate.toString())
                        .replace("{audio_bandwidth}", audioInfo.bandwidth.toString())
                        .replace("{audio_init}", audioInfo.segmentBase.initialization)
                        .replace("{audio_index}", audioInfo.segmentBase.indexRange)
                        // Set the DRM information
                        .replace("{drm}", if (getMediaInfo().dash.drm == null) {
                            ""
                        } else {
                            "<ContentProtection schemeIdUri=\"urn:uuid:${C.WIDEVINE_UUID}\">\n" +
                                    "        <cenc:pssh>${getMediaInfo().dash.drm!!.pssh}</cenc:pssh>\n" +
                                    "      </ContentProtection>"
                        })

                    call.respondBytes(updatedContent.encodeToByteArray(), ContentType.Application.Xml)
                }
            }
            environment.monitor.subscribe(
                ApplicationStarted,
                { }
            )
        }.start()
    }

    companion object {
        /**
         * Null until the first instance builds the server; later instances see it set and skip
         * building.
         */
        private var server: ApplicationEngine? = null
        /**
         * Set before the server is built, so route handlers never read it uninitialised.
         */
        private lateinit var current: BangumiApp
    }
}
