package online.prireren.composable

import androidx.compose.runtime.Composer
import androidx.navigation.d0_2
import kotlin.jvm.internal.Lambda
import app.util.UiHelpers

class WatchScreenWrapper(
    private val navigation: d0_2,
    private val changed: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * The incoming flags are ignored. The captured changed value, with bit 0 set and passed
     * through updateChangedFlags, goes to BottomNavBar.
     */
    override fun invoke(composer: Composer, flags: Int) {
        MainScreen.BottomNavBar(
            navigation,
            composer,
            UiHelpers.updateChangedFlags(changed or 1)
        )
    }
}
