/*
 * Emits a BannerItemDto's cover image, then a hand-built column node holding a row node that shows
 * the item's localized title. Column and row follow one pattern on the same Composer: compute a
 * policy, open groups, create or reuse a node, hand it the policy and composition locals, check
 * the key hash, then run the materializer. Every group and node opened here must be closed in
 * reverse order, since all of these calls write into one composition.
 */
package online.prireren.page

import android.content.Context
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.s1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.o_2
import androidx.compose.material.m0_2
import androidx.compose.material.n0_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.a_2
import androidx.compose.ui.graphics.f0_2
import androidx.compose.ui.graphics.k0_2
import androidx.compose.ui.layout.f_2
import androidx.compose.ui.layout.w_2
import androidx.compose.ui.text.font.b0_2
import banner.BannerItemDto
import online.prireren.R
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle
import resources.ColorResources
import unnamed.LayoutHelpers

class ItemTitleContent(
    private val item: BannerItemDto,
    private val context: Context
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Example: changed 2 masks to 2, so with skipping true everything is skipped; changed 3
        // masks to 3 and the cover, column and row are emitted again.
        if ((changed and 0xb == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Cover image
            CoverImage.showCover(
                context,
                item.cover,
                null,
                null,
                null,
                f_2.a_2.a,
                0f,
                null,
                true,
                composer,
                100859912,
                0xdc
            )
            // Start of Column
            val columnArrangement = e_2.d
            // The cover call above runs before any column group opens; columnModifier is reused
            // for the row materializer and for the title modifier.
            var columnModifier = androidx.compose.ui.g_2.a_2.c

            var columnHorizontalAlignment = a_2.a_3.l

            // also opens group -483455358 while the third argument is evaluated, so that group is
            // already open when s_2.a runs.
            var columnPolicy = androidx.compose.foundation.layout.s_2.a(columnArrangement, columnHorizontalAlignment, composer.also {
                it.startReplaceableGroup(-483455358)
            })
            composer.startReplaceableGroup(-1323940314)

            var columnKeyHash = androidx.compose.foundation.lazy.layout.s_2.F(composer)
            // Captured before the node is created or reused, then handed to it paired with e_5.
            val columnLocalMap = composer.currentCompositionLocalMap
            // The same factory creates both the column node and the row node.
            val nodeFactory = androidx.compose.ui.node.g_2.a_2.b_5
            var columnMaterializer = w_2.b(columnModifier)

            if (composer.applier !is Applier<*>) {
                androidx.compose.foundation.lazy.layout.s_2.R()
            }

            composer.startReusableNode()
            // On first composition inserting is true and a node is created; on later passes the
            // existing node is reused, so the calls must come in the same order each time.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            androidx.compose.foundation.lazy.layout.s_2.q0(composer, columnPolicy, androidx.compose.ui.node.g_2.a_2.f_4)
            androidx.compose.foundation.lazy.layout.s_2.q0(composer, columnLocalMap, androidx.compose.ui.node.g_2.a_2.e_5)

            // Example: on the first pass inserting is true, so m0_2.e runs; afterwards it runs
            // only when the remembered value differs from columnKeyHash.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                m0_2.e(columnKeyHash, composer, columnKeyHash, androidx.compose.ui.node.g_2.a_2.i)
            }
            LayoutHelpers.materializeContent(0, columnMaterializer, SkippableUpdater(composer), composer, 2058660585, 693286680)
            // Start of Column Content
            run {
                // Only an alias: it is the same composer object.
                var columnContentComposer = composer
                // Start of Row
                val rowArrangement = e_2.a

                var rowVerticalAlignment = a_2.a_3.i
                var rowPolicy = s1_2.a(rowArrangement, rowVerticalAlignment, columnContentComposer)

                composer.startReplaceableGroup(-1323940314)
                var rowKeyHash = androidx.compose.foundation.lazy.layout.s_2.F(columnContentComposer)
                var rowLocalMap = composer.currentCompositionLocalMap
                var rowMaterializer = w_2.b(columnModifier)

                if (composer.applier !is Applier<*>) {
                    androidx.compose.foundation.lazy.layout.s_2.R()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }

                // n0_2.c gets rowPolicy with f_4 and rowLocalMap with e_5, the same pairs the
                // column gives s_2.q0; a true result or a differing key hash runs m0_2.e.
                if (n0_2.c(
                        composer,
                        rowPolicy,
                        androidx.compose.ui.node.g_2.a_2.f_4,
                        composer,
                        rowLocalMap,
                        androidx.compose.ui.node.g_2.a_2.e_5
                    ) || composer.rememberedValue() != rowKeyHash
                ) {
                    m0_2.e(rowKeyHash, composer, rowKeyHash, androidx.compose.ui.node.g_2.a_2.i)
                }
                android.support.v4.media.session.c_2.d(0, rowMaterializer, SkippableUpdater(composer), composer, 2058660585)
                // Start of Row Content
                run {
                    var rowContentComposer = composer
                    // Begin: Text
                    val title = item.title.localizedTitle(context)
                    val titleColor =
                        ColorResources.colorResource(R.color.hl_background, rowContentComposer)
                    // Starts from columnModifier, passes through i_2.a with a value f0_2.a_2.a
                    // builds from the card_bg and card_text_muted colours, then w1_2.e, then
                    // i1_2.j with 8f, 35f, 0f, 6f and 4.
                    val titleModifier = w1_2.e(
                        androidx.compose.foundation.i_2.a(
                            columnModifier,
                            f0_2.a_2.a(
                                listOf(
                                    k0_2(
                                        ColorResources.colorResource(
                                            R.color.card_bg,
                                            rowContentComposer
                                        )
                                    ), k0_2(
                                        ColorResources.colorResource(
                                            R.color.card_text_muted,
                                            rowContentComposer
                                        )
                                    )
                                ), 0f, 0f, 14
                            )
                        )
                    ).let { it0 -> i1_2.j(it0, 8f, 35f, 0f, 6f, 4) }
                    // Argument positions follow j3_2.b's parameter order: the title, its modifier
                    // and its colour come first, then o_2.o(14) and b0_2.G.
                    j3_2.b(
                        title, titleModifier,
                        titleColor,
                        o_2.o(14),
                        null,
                        b0_2.G,
                        null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, null, rowContentComposer, 199680, 0, 131024
                    )
                    //End: Text
                }
                // Closes the row's groups and node; all of these must run before the column's
                // closing calls below.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // End of Row Content

                //End of Row
            }
            // Closes the column the same way, after the row is fully closed.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // End of Column Content

            // End of Column
        }
    }

}
