/*
 * Fills a lazy vertical grid with one item per episode in seasonInfo.value. Each item is a column
 * holding an episode label and a title from localizedTitle. The item count, the content-type
 * lookup and the item lambda all use the one episodes list read at the start of invoke. When an
 * episode's vid equals mediaViewModel.currentVid(), both of its texts use
 * AppColors.highlightColor. Each item builds its own EpisodePlayAction, which plays that episode
 * through mediaViewModel.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.runtime.internal.composableLambdaInstance
import online.prireren.R
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

/**
 * The view model supplies the current vid and the playback call, and the context is used only when
 * localizedTitle turns each episode title into text.
 */
internal class EpisodeGridContent(
    private val mediaViewModel: MediaViewModel,
    private val context: Context,
) : (androidx.compose.foundation.lazy.grid.m0_2) -> Unit {
    override fun invoke(lazyVerticalGrid: androidx.compose.foundation.lazy.grid.m0_2) {
        val episodes = seasonInfo.value.episodes
        // lazyVerticalGrid.a gets episodes.size as the item count, a content-type lookup by index
        // and the item lambda, all built over the same list.
        lazyVerticalGrid.a(
            episodes.size,
            ContentTypeLookup(
                contentType = NoContentTypeLambda,
                items = episodes,
            ),
            composableLambdaInstance(
                699646206,
                true,
                { items: androidx.compose.foundation.lazy.grid.z_2, index: Int,
                  composer: androidx.compose.runtime.i_2, changed: Int ->
                    var dirty = changed
                    // When bits 1 to 3 of changed are clear, dirty gains 4 if composer.G(items) is
                    // true and 2 otherwise; bits the caller already set are kept.
                    if ((changed and 0xe) == 0) {
                        dirty = changed or (if (composer.G(items)) 4 else 2)
                    }
                    // Bits 4 to 6 follow the same rule for index, adding 32 or 16.
                    if ((changed and 0x70) == 0) {
                        dirty = dirty or (if (composer.h(index)) 32 else 16)
                    }
                    // Skip the item when its inputs are unchanged
                    if ((dirty and 0x2db) == 146 && composer.q()) {
                        // Worked case: changed 128 with both checks false gives dirty 146, and 146
                        // and 0x2db is 146, so this branch runs when composer.q() also holds; if
                        // composer.G returned true, dirty would be 148, which masks to 144, and
                        // the item body would run.
                        composer.v()
                    } else {
                        // index is checked against the same list whose size was passed as the item
                        // count.
                        val ep = episodes[index]
                        val modifierCompanion = androidx.compose.ui.g_2.a_2.c
                        // The chain starts from the companion and goes through w1_2.n with 120f,
                        // s_2.n with i0.g_2.a(4), i_2.c with the color read for id 2131099692, and
                        // finally y5.a_2.h with this episode's EpisodePlayAction.
                        val modifier = y5.a_2.h(
                            androidx.compose.foundation.i_2.c(
                                androidx.compose.foundation.lazy.layout.s_2.n(
                                    androidx.compose.foundation.layout.w1_2.n(modifierCompanion, 120f),
                                    i0.g_2.a(4),
                                ),
                                c1.b_2.a(2131099692, composer),
                            ),
                            EpisodePlayAction(mediaViewModel, ep),
                        )
                        // The same 10f and 8f go to i1_2.i twice each, in the order horizontal,
                        // vertical, horizontal, vertical.
                        val horizontal = 10f
                        val vertical = 8f
                        val padded = androidx.compose.foundation.layout.i1_2.i(
                            modifier, horizontal, vertical, horizontal, vertical,
                        )

                        // Column with default arrangement and alignment
                        composer.e(-483455358)
                        // The measure policy is built from e_2.c and a_3.l inside the group that
                        // composer.e(-483455358) opens.
                        val measurePolicy = androidx.compose.foundation.layout.s_2.a(
                            androidx.compose.foundation.layout.e_2.c,
                            androidx.compose.ui.a_2.a_3.l,
                            composer,
                        )
                        composer.e(-1323940314)
                        val compositeKeyHash = androidx.compose.foundation.lazy.layout.s_2.F(composer)
                        val localMap = composer.x()
                        val constructor = androidx.compose.ui.node.g_2.a_2.b_5
                        val skippableContent = androidx.compose.ui.layout.w_2.b(padded)
                        if (composer.s() !is androidx.compose.runtime.d_2) {
                            androidx.compose.foundation.lazy.layout.s_2.R()
                        }
                        composer.p()
                        // composer.k() decides whether composer.t gets the node constructor or
                        // composer.y is called instead.
                        if (composer.k()) {
                            composer.t(constructor)
                        } else {
                            composer.y()
                        }
                        androidx.compose.foundation.lazy.layout.s_2.q0(
                            composer, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4,
                        )
                        androidx.compose.foundation.lazy.layout.s_2.q0(
                            composer, localMap, androidx.compose.ui.node.g_2.a_2.e_5,
                        )
                        val setCompositeKeyHash = androidx.compose.ui.node.g_2.a_2.i
                        // m0_2.e runs only when composer.k() is true or composer.f() differs from
                        // the hash read earlier, so an unchanged hash is not written again.
                        if (composer.k() || composer.f() != compositeKeyHash) {
                            androidx.compose.material.m0_2.e(
                                compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash,
                            )
                        }
                        // skippableContent comes from padded, so the whole modifier chain built
                        // above reaches the column only through this call.
                        android.support.v4.media.session.c_2.d(
                            0, skippableContent, androidx.compose.runtime.x2_2(composer), composer, 2058660585,
                        )

                        // The label comes from R.string.format_episode, with ep.volume as its only
                        // argument.
                        val episodeLabel = androidx.compose.runtime.n3_2.I(
                            R.string.format_episode,
                            arrayOf<Any?>(ep.volume),
                            composer,
                        )
                        // A vid equal to the current one selects AppColors.highlightColor; any
                        // other vid selects k0_2.h.
                        val currentVid = mediaViewModel.currentVid()
                        val vid = ep.vid
                        androidx.compose.material3.j3_2.b(
                            episodeLabel, null,
                            if (currentVid == vid) AppColors.highlightColor else androidx.compose.ui.graphics.k0_2.h,
                            androidx.compose.foundation.o_2.o(12), null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058,
                        )
                        // The subtitle is built from localizedTitle(ep.title, context) and a
                        // newline string.
                        val subtitle = androidx.camera.core.impl.g_2.a(localizedTitle(ep.title, context), "\n")
                        // currentVid() is read again here, so both texts use the same comparison
                        // against ep.vid.
                        val color = if (mediaViewModel.currentVid() == vid) AppColors.highlightColor
                        else androidx.compose.ui.graphics.k0_2.h
                        val fontSize = androidx.compose.foundation.o_2.o(13)
                        // This text gets its own modifier from i1_2.j with 2f in the second slot,
                        // and the two slots that take 2 here are 0 in the label call.
                        androidx.compose.material3.j3_2.b(
                            subtitle,
                            androidx.compose.foundation.layout.i1_2.j(modifierCompanion, 0f, 2f, 0f, 0f, 13),
                            color, fontSize, null, null, null,
                            0L, null, null, 0L, 2, false, 2, 0, null, null, composer, 3120, 3120, 120816,
                        )
                        // m0_2.f comes after both texts, which closes the sequence begun by the
                        // two composer.e calls, so new content must go above it.
                        androidx.compose.material.m0_2.f(composer)
                    }
                },
            ),
        )
    }

    /**
     * Each instance captures one episode, so every grid item plays its own vid; each invoke calls
     * playVid with ep.vid again.
     */
    class EpisodePlayAction(
        private val mediaViewModel: MediaViewModel,
        private val ep: EpisodeDto,
    ) : () -> Unit {
        override fun invoke() {
            mediaViewModel.playVid(ep.vid)
        }
    }

    /**
     * Turns a per-episode content-type function into the index form the grid takes by reading
     * items[index].
     */
    class ContentTypeLookup(
        private val contentType: (EpisodeDto) -> Any?,
        private val items: List<EpisodeDto>,
    ) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            return contentType.invoke(items[index])
        }
    }

    /**
     * Returns null for every episode, so all grid items share a single null content type.
     */
    object NoContentTypeLambda : (EpisodeDto) -> Any? {
        override fun invoke(dto: EpisodeDto) = null
    }
}
