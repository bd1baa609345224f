/*
 * Lays out a row of tabs from a list of item maps and navigates when a tab's action runs.
 * TabRowContent emits a Row node and, for each map, an equally weighted cell colored by whether
 * its index equals selectedItem, with a TabItemContent as its body. TabItemContent emits a Column
 * holding the item's icon above its name, using the "active" icon for the selected tab when there
 * is one, and hands a TabClickAction to its modifier. All three share the one selectedItem state:
 * TabClickAction writes it and the two content lambdas read it, so a selection change recolors the
 * cells and swaps icons on the next composition.
 */
package online.prireren.composable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.s1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.material.m0_2
import androidx.compose.material3.i2_2
import androidx.compose.material3.j3_2
import androidx.compose.material3.k0_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.navigation.d0_2
import kotlin.jvm.internal.Lambda
import online.prireren.Route
import online.prireren.ui.theme.AppColors
import res.ColorLookup
import res.PainterLookup

/**
 * Each map needs "icon" and "name" entries, both read with !!, so a missing one throws
 * NullPointerException; "active" is optional. selectedItem holds the selected tab's list index.
 */
class TabRowContent(
    private val items: List<Map<String, Int>>,
    private val selectedItem: MutableState<Int>,
    private val navigation: d0_2,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The previous row is kept when the masked flags match and the composer is skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            val rowModifier = androidx.compose.ui.semantics.o_2.a(
                w1_2.f(w1_2.e(Modifier), 48.0f),
                false,
                androidx.compose.foundation.selection.a_2.INSTANCE
            )
            // Row layout node, emitted inline
            composer.startReplaceableGroup(693286680)
            val measurePolicy = s1_2.a(e_2.f, androidx.compose.ui.a_2.a_3.i, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = androidx.compose.foundation.lazy.layout.s_2.F(composer)
            val localMap = composer.currentCompositionLocalMap
            val factory = androidx.compose.ui.node.g_2.a_2.b_5
            val content = androidx.compose.ui.layout.w_2.b(rowModifier)
            // Node emission requires the composer's applier to be an Applier; otherwise this
            // branch throws instead of creating a node.
            if (composer.applier !is Applier<*>) {
                androidx.compose.foundation.lazy.layout.s_2.R()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // A new node comes from factory only on first insertion; on recomposition, useNode
            // reuses the existing node and keeps its state.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            androidx.compose.foundation.lazy.layout.s_2.q0(composer, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4)
            androidx.compose.foundation.lazy.layout.s_2.q0(composer, localMap, androidx.compose.ui.node.g_2.a_2.e_5)
            val setCompositeKeyHash = androidx.compose.ui.node.g_2.a_2.i
            // The key-hash step runs only while inserting or when the remembered value differs
            // from compositeKeyHash, so a recomposition with an unchanged hash skips it.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                m0_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            // content, built from rowModifier, is run with an updater over this node before any
            // tab is emitted.
            content.invoke(SkippableUpdater<androidx.compose.ui.node.g_2>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1294532419)
            // There is one cell per map, in list order. The list index, not anything in the map,
            // identifies the tab for coloring and routing. An empty list leaves an empty row.
            items.forEachIndexed { index, item ->
                composer.startReplaceableGroup(47521704)
                // The selected cell takes AppColors.colorA and every other cell a color looked up
                // through the composer; the choice sits in its own group, opened and closed around
                // it.
                val color = if (selectedItem.value == index) {
                    AppColors.colorA
                } else {
                    ColorLookup.colorOf(2131099695, composer)
                }
                composer.endReplaceableGroup()
                val itemModifier = w1_2.c(Modifier)
                val weight = 1.0f
                // Every cell gets weight 1 with fill, so the row splits evenly: with four items,
                // each takes a quarter of the width. A weight of 0 or below would throw
                // IllegalArgumentException.
                require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
                // i2_2.a gets the weighted modifier, the chosen color and this index's
                // TabItemContent, wrapped by composableLambda under a fixed key.
                i2_2.a(
                    itemModifier.then(LayoutWeightElement(weight, true)),
                    null,
                    0L,
                    color,
                    0.0f,
                    0.0f,
                    composableLambda(composer, 964310727, true, TabItemContent(index, navigation, selectedItem, item)),
                    composer,
                    12582912,
                    118
                )
            }
            // Closing runs in reverse order of opening: the two child groups, then the node via
            // endNode, then the group opened before the key hash, then the Row group. Dropping or
            // reordering a call leaves the composer's group stack unbalanced.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Body of one tab; it captures its own index so it can compare that index with the shared
     * selectedItem.
     */
    class TabItemContent(
        private val index: Int,
        private val navigation: d0_2,
        private val selectedItem: MutableState<Int>,
        private val item: Map<String, Int>,
    ) : Lambda<Unit>(2), (Composer, Int) -> Unit {

        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 0xb) != 2 || !composer.skipping) {
                val ripple = androidx.compose.material.ripple.o_2.a(false, 0.0f, AppColors.colorA, composer, 390, 2)
                // The interaction source is remembered: the first composition finds
                // Composer.Empty, creates one and stores it, and later compositions get the same
                // instance back, so it is not replaced on each recomposition.
                composer.startReplaceableGroup(-492369756)
                var element: Any? = composer.rememberedValue()
                if (element == Composer.Empty) {
                    element = MutableInteractionSource()
                    composer.updateRememberedValue(element)
                }
                composer.endReplaceableGroup()
                val columnModifier = androidx.compose.foundation.w_2.b(
                    Modifier,
                    element as MutableInteractionSource,
                    ripple,
                    false,
                    null,
                    TabClickAction(index, navigation, selectedItem),
                    28
                )
                // Column layout node, emitted inline
                composer.startReplaceableGroup(-483455358)
                // The Column node goes through the same steps as the Row: the applier check,
                // creating or reusing the node, then the key-hash step only when inserting or
                // changed.
                val measurePolicy = androidx.compose.foundation.layout.s_2.a(e_2.e, androidx.compose.ui.a_2.a_3.m, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash = androidx.compose.foundation.lazy.layout.s_2.F(composer)
                val localMap = composer.currentCompositionLocalMap
                val factory = androidx.compose.ui.node.g_2.a_2.b_5
                val content = androidx.compose.ui.layout.w_2.b(columnModifier)
                if (composer.applier !is Applier<*>) {
                    androidx.compose.foundation.lazy.layout.s_2.R()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                androidx.compose.foundation.lazy.layout.s_2.q0(composer, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4)
                androidx.compose.foundation.lazy.layout.s_2.q0(composer, localMap, androidx.compose.ui.node.g_2.a_2.e_5)
                val setCompositeKeyHash = androidx.compose.ui.node.g_2.a_2.i
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    m0_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                content.invoke(SkippableUpdater<androidx.compose.ui.node.g_2>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // The "active" icon is only used for the selected tab when the item has one
                val iconKey: String
                // Example: for an item with "icon", "active" and "name" at index 1, selectedItem 1
                // picks "active" and selectedItem 0 picks "icon"; an item without "active" always
                // uses "icon". The two cases open groups under different keys, and the single
                // endReplaceableGroup after the painter lookup closes whichever one opened.
                if (selectedItem.value == index) {
                    if (item["active"] != null) {
                        composer.startReplaceableGroup(-759888330)
                        iconKey = "active"
                    } else {
                        composer.startReplaceableGroup(-759888291)
                        iconKey = "icon"
                    }
                } else {
                    composer.startReplaceableGroup(-759888291)
                    iconKey = "icon"
                }
                // The chosen key's Int goes to PainterLookup; !! throws NullPointerException if
                // that entry is absent.
                val painter = PainterLookup.painterOf(item[iconKey]!!, composer)
                composer.endReplaceableGroup()
                k0_2.a(painter, null, w1_2.n(Modifier, 20.0f), 0L, composer, 440, 8)
                j3_2.b(
                    androidx.compose.runtime.n3_2.H(item["name"]!!, composer),
                    null,
                    0L,
                    androidx.compose.foundation.o_2.o(10),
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
                    131062
                )
                m0_2.f(composer)
            } else {
                composer.skipToGroupEnd()
            }
        }

        class TabClickAction(
            private val index: Int,
            private val navigation: d0_2,
            private val selectedItem: MutableState<Int>,
        ) : Lambda<Unit>(0), () -> Unit {

            override fun invoke() {
                // The state is written before the route is chosen, so the when reads back index
                // itself: 0 goes home, 1 to history, 2 to schedule, 3 to mine, and any other
                // value, such as 4 or -1, falls back to HomeRoute. Writing the state also makes
                // readers of selectedItem recompose with the new selection.
                selectedItem.value = index
                when (selectedItem.value) {
                    0 -> {
                        Route.HomeRoute.instance
                    }

                    1 -> {
                        Route.HistoryRoute.instance
                    }

                    2 -> {
                        Route.ScheduleRoute.instance
                    }

                    3 -> {
                        Route.MineRoute.instance
                    }

                    else -> {
                        Route.HomeRoute.instance
                    }
                }.navigate(navigation)
            }
        }
    }
}
