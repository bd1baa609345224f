/*
 * Draws an episode card for one HomeItemDto. EpisodeCardContent builds an outer column whose first
 * child is a card filled by an EpisodeCoverContent lambda. After the card comes an inner column
 * with the localized title, and inside it a row with the episode count and, unless item.volume is
 * "0", a volume line. EpisodeCoverContent emits the cover loaded from item.cover, then nested
 * column, row and column blocks that hold one badge per tag parsed from item.edition. Every layout
 * level repeats the same composer sequence, and both invoke methods skip all drawing through
 * composer.v() when the change flags and composer.q() allow it.
 */
package online.prireren.page

import android.content.Context
import androidx.compose.material3.i2_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.n3_2
import androidx.compose.runtime.x2_2
import home.HomeItemDto
import online.prireren.composable.localizedTitle
import online.prireren.composable.showCover
import online.prireren.utils.MiscUtils
import unnamed.ComposeOutlines

/**
 * Keeps the item and context that the card body reads; invoke receives a u_2 value, the composer
 * and the change flags.
 */
class EpisodeCardContent(
    private val item: HomeItemDto,
    private val context: Context
) : Function3<androidx.compose.foundation.layout.u_2, androidx.compose.runtime.i_2, Int, Unit> {
    /**
     * Emits the whole card in one pass: the outer column block, the cover card, the inner column
     * with the title, the count row opened after it, and finally the closing run of E and F calls.
     * Nothing is returned, and all output goes through the composer.
     */
    override fun invoke(
        card: androidx.compose.foundation.layout.u_2,
        composer: androidx.compose.runtime.i_2,
        changed: Int
    ) {
        // The body runs unless the masked flags equal 16 and composer.q() is true. The 0x51 mask
        // keeps bits 64, 16 and 1, so changed = 16 gives 16 and leaves the choice to q(). changed
        // = 17 gives 17 and changed = 80 gives 80, so in those cases the body always runs.
        if ((changed and 0x51) != 16 || !composer.q()) {
            // Starts the outer column block; the same key opens the inner column further down,
            // while the row block uses 693286680.
            composer.e(-483455358)
            // These three values are shared: the inner column reuses vertical and
            // horizontalAlignment, and modifier also seeds the cover card, modifier3 and
            // modifier4.
            val modifier = androidx.compose.ui.g_2.a_2.c
            val vertical = androidx.compose.foundation.layout.e_2.c
            val horizontalAlignment = androidx.compose.ui.a_2.a_3.l
            // Measure policy for the outer column, built from the two alignment values; the first
            // q0 call below passes it together with setMeasurePolicy.
            val columnPolicy = androidx.compose.foundation.layout.s_2.a(
                vertical,
                horizontalAlignment,
                composer
            )
            composer.e(-1323940314)
            // Value from s_2.F for this block; it is compared with composer.f() below to decide
            // whether m0_2.e must run.
            val compositionId =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap =
                composer.x()
            // initBlock, and the setMeasurePolicy, setLocalMap and setUpdate values taken below,
            // are read once in this block and reused by the inner column and row blocks, so all
            // three levels use the same four values.
            val initBlock = androidx.compose.ui.node.g_2.a_2.b_5
            // measurePass comes from this block's own modifier and is consumed only by the c_2.d
            // call that ends the block setup.
            val measurePass =
                androidx.compose.ui.layout.w_2.b(modifier)
            // Precondition for every block: composer.s() must be a d_2. Otherwise s_2.R() is
            // called and a NullPointerException ends the whole invoke, so none of the later text
            // is drawn.
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            // composer.k() picks between t(initBlock) and y(); when it is true, the update check
            // below also passes without comparing compositionId.
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            val setMeasurePolicy =
                androidx.compose.ui.node.g_2.a_2.f_4
            // The two q0 calls pair the column policy with setMeasurePolicy and the local map with
            // setLocalMap; the later blocks fold this pair of steps into one n0_2.c call.
            androidx.compose.foundation.lazy.layout.s_2.q0(
                composer,
                columnPolicy,
                setMeasurePolicy
            )
            val setLocalMap = androidx.compose.ui.node.g_2.a_2.e_5
            androidx.compose.foundation.lazy.layout.s_2.q0(
                composer,
                localMap,
                setLocalMap
            )
            val setUpdate = androidx.compose.ui.node.g_2.a_2.i
            // m0_2.e runs when k() is true or composer.f() differs from compositionId. With k()
            // false and f() equal to compositionId it is skipped; with k() false and a different
            // f() it runs.
            if (composer.k() || composer.f() != compositionId) {
                androidx.compose.material.m0_2.e(compositionId, composer, compositionId, setUpdate)
            }
            // Ends this block's setup with measurePass, x2_2(composer) and 2058660585; each of the
            // three blocks finishes with this call and that same number before its children are
            // emitted.
            android.support.v4.media.session.c_2.d(0, measurePass, x2_2(composer), composer, 2058660585)
            // Cover card with a fixed aspect ratio
            i2_2.a(
                androidx.compose.foundation.layout.i_2.a(modifier, 1.7916666f),
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                ComposableLambdaKt.composableLambda(composer, -231973696, true, EpisodeCoverContent(item, context)),
                composer,
                12582918,
                126
            )
            // Modifier for the inner column only: w1_2.e is applied to the base modifier, then
            // i1_2.f with 5.0. The policy of this column still comes from vertical and
            // horizontalAlignment.
            val modifier3 = androidx.compose.foundation.layout.i1_2.f(
                androidx.compose.foundation.layout.w1_2.e(modifier),
                5.0f
            )
            // Inner column block. It repeats the outer block's steps with its own compositionId2,
            // localMap2 and measurePass2; passing another block's values here would compare or
            // apply the wrong ones.
            composer.e(-483455358)
            val columnPolicy2 = androidx.compose.foundation.layout.s_2.a(
                vertical,
                horizontalAlignment,
                composer
            )
            composer.e(-1323940314)
            val compositionId2 =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap2 =
                composer.x()
            val measurePass2 =
                androidx.compose.ui.layout.w_2.b(modifier3)
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            // n0_2.c takes the policy with setMeasurePolicy, then localMap2 with setLocalMap,
            // covering the two q0 calls of the outer block. Its Boolean result stands where
            // composer.k() stood in that block's update check.
            if (androidx.compose.material.n0_2.c(composer, columnPolicy2, setMeasurePolicy, composer, localMap2, setLocalMap) ||
                composer.f() != compositionId2
            ) {
                androidx.compose.material.m0_2.e(compositionId2, composer, compositionId2, setUpdate)
            }
            android.support.v4.media.session.c_2.d(0, measurePass2, x2_2(composer), composer, 2058660585)
            // g_2.a receives the title run through localizedTitle with the card's context, plus a
            // newline, and the result is the title text drawn below.
            val concat = androidx.camera.core.impl.g_2.a(localizedTitle(item.title, context), "\n")
            // The title passes 13 in the font size slot, against 11 for the count and volume texts
            // and 9 for the cover badges. It also passes 2 in two integer slots where the count
            // and volume texts pass 0.
            j3_2.b(
                concat,
                null,
                0L,
                androidx.compose.foundation.o_2.o(13),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                2,
                false,
                2,
                0,
                null,
                null,
                composer,
                3072,
                3120,
                120822
            )
            // Row with the episode count and the optional volume
            val arrangement = androidx.compose.foundation.layout.e_2.f
            // Row modifier: the same w1_2.e base as modifier3, with 2.0 in the second offset slot
            // of i1_2.j and zero in the others.
            val modifier4 = androidx.compose.foundation.layout.i1_2.j(
                androidx.compose.foundation.layout.w1_2.e(modifier),
                0.0f,
                2.0f,
                0.0f,
                0.0f,
                13
            )
            // Row block: it opens with key 693286680 and builds rowPolicy from arrangement and
            // a_3.i instead of the column values. The steps that follow match the inner column.
            composer.e(693286680)
            val rowPolicy = androidx.compose.foundation.layout.s1_2.a(
                arrangement,
                androidx.compose.ui.a_2.a_3.i,
                composer
            )
            composer.e(-1323940314)
            val compositionId3 =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap3 =
                composer.x()
            val measurePass3 =
                androidx.compose.ui.layout.w_2.b(modifier4)
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            if (androidx.compose.material.n0_2.c(composer, rowPolicy, setMeasurePolicy, composer, localMap3, setLocalMap) ||
                composer.f() != compositionId3
            ) {
                androidx.compose.material.m0_2.e(compositionId3, composer, compositionId3, setUpdate)
            }
            android.support.v4.media.session.c_2.d(0, measurePass3, x2_2(composer), composer, 2058660585)
            // g_2.a receives MiscUtils.formatSingle(context, item.single) followed by string
            // resource 2131820957, which is read through the composer.
            val concat2 = androidx.camera.core.impl.g_2.a(
                MiscUtils.formatSingle(context, item.single),
                n3_2.H(2131820957, composer)
            )
            // The count and volume lines share color resource 2131099693, size 11 and the trailing
            // flag values, so they render alike.
            j3_2.b(
                concat2,
                null,
                c1.b_2.a(2131099693, composer),
                androidx.compose.foundation.o_2.o(11),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131058
            )
            // composer.e is called before the volume check, so the closing run of E and F calls
            // below is the same whether or not the volume text is drawn.
            composer.e(-1300594629)
            val volume = item.volume
            // String comparison: only the exact value "0" hides the volume line. "00", " 0" or a
            // value such as "2" still shows it.
            if (volume != "0") {
                // The volume is the single format argument given to n3_2.I with resource
                // 2131820958; for a volume of "2" the array is ["2"].
                val formatArgs = arrayOf<Any?>(volume)
                val text =
                    n3_2.I(
                        2131820958,
                        formatArgs,
                        composer
                    )
                j3_2.b(
                    text,
                    null,
                    c1.b_2.a(2131099693, composer),
                    androidx.compose.foundation.o_2.o(11),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    0,
                    131058
                )
            }
            // Closing run: ten E calls and three F calls, as many F calls as p() calls above.
            // Adding, removing or reordering a layout block means changing this run in step with
            // it.
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
        } else {
            // Skipped path: only composer.v() is called, and no layout or text is emitted.
            composer.v()
        }
    }
}

/**
 * Body of the cover card. A new instance is created on each EpisodeCardContent invoke and passed
 * to ComposableLambdaKt.composableLambda with key -231973696, so it reads the same item and
 * context as the card.
 */
class EpisodeCoverContent(
    private val item: HomeItemDto,
    private val context: Context
) : Function2<androidx.compose.runtime.i_2, Int, Unit> {
    /**
     * Emits the cover first, then three nested layout blocks whose innermost level holds the tag
     * badges. It ends with the same closing run as the card.
     */
    override fun invoke(
        composer: androidx.compose.runtime.i_2,
        changed: Int
    ) {
        // Same skip rule with mask 0xb (bits 8, 2 and 1) and target 2. changed = 2 leaves the
        // choice to composer.q(), while changed = 3 gives 3, so the body runs.
        if ((changed and 0xb) != 2 || !composer.q()) {
            // The URL given to showCover is built by g_2.b from the literal "https:" and
            // item.cover; item.cover itself is not changed.
            val coverUrl = androidx.camera.core.impl.g_2.b("https:", item.cover)
            val contentScale = androidx.compose.ui.layout.f_2.a_2.a
            // showCover receives the context, the URL and contentScale, with the other slots set
            // to null, 0.0f or true. It is called before any layout block, so the cover comes
            // first in this lambda's output.
            showCover(context, coverUrl, null, null, null, contentScale, 0.0f, null, true, composer, 100859912, 220)
            // horizontalAlignment here is a_3.n rather than the card's a_3.l, and both columns of
            // this lambda use it.
            val horizontalAlignment = androidx.compose.ui.a_2.a_3.n
            composer.e(-483455358)
            val modifier = androidx.compose.ui.g_2.a_2.c
            val vertical = androidx.compose.foundation.layout.e_2.c
            val columnPolicy = androidx.compose.foundation.layout.s_2.a(
                vertical,
                horizontalAlignment,
                composer
            )
            composer.e(-1323940314)
            val compositionId =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap =
                composer.x()
            val initBlock = androidx.compose.ui.node.g_2.a_2.b_5
            val measurePass =
                androidx.compose.ui.layout.w_2.b(modifier)
            // Same precondition as the card blocks; if it fails here, the NullPointerException
            // comes after the cover has already been emitted.
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            val setMeasurePolicy =
                androidx.compose.ui.node.g_2.a_2.f_4
            androidx.compose.foundation.lazy.layout.s_2.q0(
                composer,
                columnPolicy,
                setMeasurePolicy
            )
            val setLocalMap = androidx.compose.ui.node.g_2.a_2.e_5
            androidx.compose.foundation.lazy.layout.s_2.q0(
                composer,
                localMap,
                setLocalMap
            )
            val setUpdate = androidx.compose.ui.node.g_2.a_2.i
            if (composer.k() || composer.f() != compositionId) {
                androidx.compose.material.m0_2.e(compositionId, composer, compositionId, setUpdate)
            }
            // startContent takes measurePass, x2_2(composer) and 2058660585 like c_2.d in the
            // card, plus a last key. 693286680 matches the key the card passes to composer.e
            // before its row block, and a row block follows here too.
            ComposeOutlines.startContent(0, measurePass, x2_2(composer), composer, 2058660585, 693286680)
            // This row uses e_2.a with a_3.i and the base modifier. The card's row uses e_2.f with
            // modifier4.
            val rowPolicy = androidx.compose.foundation.layout.s1_2.a(
                androidx.compose.foundation.layout.e_2.a,
                androidx.compose.ui.a_2.a_3.i,
                composer
            )
            composer.e(-1323940314)
            val compositionId2 =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap2 =
                composer.x()
            val measurePass2 =
                androidx.compose.ui.layout.w_2.b(modifier)
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            if (androidx.compose.material.n0_2.c(composer, rowPolicy, setMeasurePolicy, composer, localMap2, setLocalMap) ||
                composer.f() != compositionId2
            ) {
                androidx.compose.material.m0_2.e(compositionId2, composer, compositionId2, setUpdate)
            }
            // The trailing -483455358 matches the key the card uses to open its columns; the
            // innermost column below is again built from vertical and horizontalAlignment.
            ComposeOutlines.startContent(0, measurePass2, x2_2(composer), composer, 2058660585, -483455358)
            val columnPolicy2 = androidx.compose.foundation.layout.s_2.a(
                vertical,
                horizontalAlignment,
                composer
            )
            composer.e(-1323940314)
            val compositionId3 =
                androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap3 =
                composer.x()
            val measurePass3 =
                androidx.compose.ui.layout.w_2.b(modifier)
            if (composer.s() !is androidx.compose.runtime.d_2) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(initBlock)
            } else {
                composer.y()
            }
            if (androidx.compose.material.n0_2.c(composer, columnPolicy2, setMeasurePolicy, composer, localMap3, setLocalMap) ||
                composer.f() != compositionId3
            ) {
                androidx.compose.material.m0_2.e(compositionId3, composer, compositionId3, setUpdate)
            }
            // This last startContent carries 1941010192 and is followed directly by the badge
            // loop, so the badges are the only children of the innermost column.
            ComposeOutlines.startContent(0, measurePass3, x2_2(composer), composer, 2058660585, 1941010192)
            // One badge per tag; each tag map holds a string resource id and a color resource id
            for (tag in MiscUtils.parseTags(item.edition) as ArrayList<Map<String, Any?>>) {
                // The ArrayList cast checks only the list type, not the maps inside it. Each tag
                // must have a non-null "text" and "color" entry holding a Number. A missing key
                // throws a NullPointerException from !!, and any other type throws a
                // ClassCastException; either one ends the whole invoke. toInt() truncates, so 5.9
                // becomes 5.
                val textRes = tag["text"]!!
                val label = n3_2.H((textRes as Number).toInt(), composer)
                // Text color, size and weight are the same for every badge; only the label and the
                // background come from the tag.
                val textColor = c1.b_2.a(2131099906, composer)
                val fontSize = androidx.compose.foundation.o_2.o(9)
                val fontWeight = androidx.compose.ui.text.font.b0_2.G
                // Each badge builds its own modifier from the base modifier with 5.0 in the second
                // slot of i1_2.j, so every badge gets the same offset.
                val tagModifier = androidx.compose.foundation.layout.i1_2.j(modifier, 0.0f, 5.0f, 0.0f, 0.0f, 13)
                val colorRes = tag["color"]!!
                val background = c1.b_2.a((colorRes as Number).toInt(), composer)
                val cornerRadius = 10.0f
                val noRadius = 0.0f
                // The shape argument gets cornerRadius in its first and last slots and noRadius in
                // the two middle ones.
                val tagBackground = androidx.compose.foundation.i_2.b(
                    tagModifier,
                    background,
                    i0.g_2.b(cornerRadius, noRadius, noRadius, cornerRadius)
                )
                // Padding inside the background: 6.0 and 4.0 go in the first and third slots of
                // i1_2.i, and verticalPadding (1.0) goes in the second and fourth.
                val verticalPadding = 1.0f
                j3_2.b(
                    label,
                    androidx.compose.foundation.layout.i1_2.i(tagBackground, 6.0f, verticalPadding, 4.0f, verticalPadding),
                    textColor,
                    fontSize,
                    null,
                    fontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    131024
                )
            }
            // Same closing run as the card: ten E calls and three F calls, as many F calls as p()
            // calls above; it must change together with the nesting.
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
        } else {
            // Skipped path: only composer.v() is called, so neither the cover nor the badges are
            // emitted.
            composer.v()
        }
    }
}
