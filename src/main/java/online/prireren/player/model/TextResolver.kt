/*
 * Looks up the string resource whose id is stored under the "text" key, and throws if that key is
 * missing.
 */
package online.prireren.player.model

import android.content.Context

class TextResolver(private val context: Context) : (Map<String, Int>) -> CharSequence {
    override fun invoke(map: Map<String, Int>): CharSequence = context.getString(map["text"]!!)
}
