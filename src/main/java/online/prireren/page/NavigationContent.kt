/*
 * Wraps a homePager call as a restart lambda that Compose invokes with a composer.
 */
package online.prireren.page

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController

// Re-runs homePager when its recompose scope restarts.
private class NavigationContent(
    private val navigation: NavHostController,
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    /**
     * Setting bit 0 of the saved flags forces the restart to recompose. The incoming force
     * argument is ignored.
     */
    override fun invoke(composer: Composer?, force: Int) =
        homePager(navigation, composer, updateChangedFlags(changed or 1))
}
