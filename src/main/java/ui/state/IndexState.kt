/*
 * Keeps an initial index wrapped in an IndexValue and reports it through IndexProvider by
 * unwrapping that value.
 */
package ui.state

import androidx.compose.foundation.lazy.layout.s_2

class IndexState(index: Int,val validator: (IndexValue) -> Boolean):IndexProvider {

    val state = s_2. e0(IndexValue(index))
    override fun index(): Int {
        return (state.value as IndexValue).index
    }
}
