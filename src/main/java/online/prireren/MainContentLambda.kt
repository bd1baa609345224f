/*
 * Adapts activity.composeNavHost to a (Composer, Int) -> Unit. It passes the saved intent and the
 * saved changed flags with their lowest bit set.
 */
package online.prireren

import android.content.Intent
import androidx.compose.runtime.Composer
import recomposition.updateChangedFlags

class MainContentLambda(
    private val activity: MainActivity,
    private val intent: Intent,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        activity.composeNavHost(intent, composer, updateChangedFlags(changed or 1))
    }
}
