/*
 * Four @Parcelize singleton states make up this sealed hierarchy, so a when over UIState can be
 * exhaustive.
 */
package online.prireren.player.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class UIState : Parcelable {

    @Parcelize
    object Ready : UIState()
    @Parcelize
    object Initial : UIState()
    @Parcelize
    object DataInvalid : UIState()

    @Parcelize
    object SourceInvalid : UIState()

}
