/*
 * Builds a wrapping horizontal row of icon-over-label columns, one per map in funcList, colored
 * from the state of mv. When the flag test on changed and composer.q() both hold, only
 * composer.v() runs. Otherwise a flow measure policy is fetched or built and the outer container
 * is set up. The loop then emits each entry's column: an icon from its "icon" resource, text from
 * its "text" resource, and a click that reaches its "func" through InvokeFuncAction. The colors
 * read mv.isBgPlayEnabled and mv.isSkipEnabled during the call.
 */
package online.prireren.player.ui

import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.f0_2
import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.layout.x1_2
import androidx.compose.foundation.layout.z0_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.foundation.lazy.layout.s_2
import androidx.compose.foundation.o_2
import androidx.compose.material.m0_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.n3_2
import androidx.compose.runtime.x2_2
import androidx.compose.ui.layout.g0_2
import online.prireren.R
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

/**
 * Every map needs a String under "desc", Int resource ids under "icon" and "text", and a
 * no-argument function under "func"; a missing or differently typed value makes the matching cast
 * throw.
 */
class FuncListContent(
    private val funcList: List<Map<String, Any>>,
    private val mv: MediaViewModel
) : (c_2, i_2, Int) -> Unit {

    override fun invoke(itemScope: c_2, composer: i_2, changed: Int) {
        // Worked test: changed = 16 gives 16 and 81 = 16, so composer.q() is consulted; changed =
        // 17 gives 17 and 81 = 17, and the full layout is built without asking it.
        if ((changed and 81) == 16 && composer.q()) {
            composer.v()
        } else {
            val iterable: Iterable<Map<String, Any>> = funcList
            val model = mv
            composer.e(1098475987)
            val modifier = androidx.compose.ui.g_2.a_2.c
            val horizontalArrangement = e_2.a
            val verticalArrangement = e_2.c
            composer.e(1479255111)
            val maxLines: Int = Int.MAX_VALUE
            composer.e(1618982084)
            val arrangementsChanged = composer.G(horizontalArrangement) or composer.G(verticalArrangement)
            val invalid = composer.G(maxLines) or arrangementsChanged
            var policy = composer.f()
            // Builds the wrapping row measure policy once and caches it in the composition
            if (invalid || policy === androidx.compose.runtime.i_2.a_2.a) {
                val orientation = z0_2.Horizontal
                val horizontal = k0_2(horizontalArrangement)
                val spacing = 0f
                val overflow = x1_2.Wrap
                val crossAxisAlignment = o0_2.a
                val vertical = l0_2(verticalArrangement)
                val flowPolicy = f0_2(spacing, spacing, crossAxisAlignment, orientation, overflow, horizontal, vertical)
                composer.A(flowPolicy)
                policy = flowPolicy
            }
            composer.E()
            // A stored value that is not a g0_2 would make this cast throw ClassCastException.
            val measurePolicy = policy as g0_2
            composer.E()
            composer.e(-1323940314)
            val compositeKeyHash = s_2.F(composer)
            val localMap = composer.x()
            val constructor = androidx.compose.ui.node.g_2.a_2.b_5
            val content = androidx.compose.ui.layout.w_2.b(modifier)
            if (composer.s() !is androidx.compose.runtime.d_2) {
                s_2.R()
                throw NullPointerException()
            }
            composer.p()
            if (composer.k()) {
                composer.t(constructor)
            } else {
                composer.y()
            }
            s_2.q0(composer, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4)
            s_2.q0(composer, localMap, androidx.compose.ui.node.g_2.a_2.e_5)
            val setCompositeKeyHash = androidx.compose.ui.node.g_2.a_2.i
            // With composer.k() false and a value from composer.f() equal to the hash from s_2.F,
            // m0_2.e is skipped.
            if (composer.k() || composer.f() != compositeKeyHash) {
                m0_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            unnamed.f_2.b(0, content, x2_2(composer), composer, 2058660585, 1707459280)
            // Each entry is an icon over its label; clicking it runs the entry's "func"
            for (map in iterable) {
                composer.e(1112323739)
                // Entries whose feature is switched on use the selected color
                val color = if (map["desc"] as String != "bg_play" || !model.isBgPlayEnabled) {
                    if (map["desc"] as String != "skip" || !model.isSkipEnabled) {
                        c1.b_2.a(R.color.text_color, composer)
                    } else {
                        AppColors.selectedColor
                    }
                } else {
                    AppColors.selectedColor
                }
                composer.E()
                val columnArrangement = e_2.h(2)
                val columnAlignment = androidx.compose.ui.a_2.a_3.m
                // InvokeFuncAction holds this map, so each column's click runs its own entry's
                // func rather than another entry's.
                val itemModifier = i1_2.f(y5.a_2.h(modifier, InvokeFuncAction(map)), 3.5f)
                composer.e(-483455358)
                // Each entry repeats the outer container's setup sequence, using the column policy
                // and itemModifier in place of measurePolicy and modifier.
                val columnPolicy = androidx.compose.foundation.layout.s_2.a(columnArrangement, columnAlignment, composer)
                composer.e(-1323940314)
                val columnKeyHash = s_2.F(composer)
                val columnLocalMap = composer.x()
                val columnConstructor = androidx.compose.ui.node.g_2.a_2.b_5
                val columnContent = androidx.compose.ui.layout.w_2.b(itemModifier)
                if (composer.s() !is androidx.compose.runtime.d_2) {
                    s_2.R()
                    throw NullPointerException()
                }
                composer.p()
                if (composer.k()) {
                    composer.t(columnConstructor)
                } else {
                    composer.y()
                }
                s_2.q0(composer, columnPolicy, androidx.compose.ui.node.g_2.a_2.f_4)
                s_2.q0(composer, columnLocalMap, androidx.compose.ui.node.g_2.a_2.e_5)
                val setColumnKeyHash = androidx.compose.ui.node.g_2.a_2.i
                if (composer.k() || composer.f() != columnKeyHash) {
                    m0_2.e(columnKeyHash, composer, columnKeyHash, setColumnKeyHash)
                }
                android.support.v4.media.session.c_2.d(0, columnContent, x2_2(composer), composer, 2058660585)
                val icon = map["icon"] as Int
                // The icon gets an empty content description and the same color as its label.
                androidx.compose.material3.k0_2.a(c1.d_2.a(icon, composer), "", w1_2.n(modifier, 12f), color, composer, 440, 0)
                val text = map["text"] as Int
                j3_2.b(
                    n3_2.H(text, composer), null, color, o_2.o(5),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 3072, 0, 131058
                )
                // m0_2.f follows each entry's label, so every column gets its own call before the
                // next map is read.
                m0_2.f(composer)
            }
            // These five calls run once, after the last entry, and only in the branch that built
            // the layout.
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
        }
    }
}
