/*
 * Declares one Compose composition local per view model so screens can read the view models from
 * the tree instead of passing them down. Each has a default factory that throws
 * IllegalStateException, so a read with no matching provider above it fails at once with the
 * model's name in the message. The top-level Local properties expose the same objects.
 */
package online.prireren

import androidx.compose.runtime.compositionLocalOf
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.user.model.UserViewModel

object ViewModelLocals {
/**
 * Made with compositionLocalOf, so composables that read a provided value recompose when that
 * value changes.
 */
val dbViewModel = compositionLocalOf(defaultFactory = DBViewModelMissing)
val apiViewModel = compositionLocalOf(defaultFactory = ApiViewModelMissing)
val userViewModel = compositionLocalOf(defaultFactory = UserViewModelMissing)
val mediaViewModel = compositionLocalOf(defaultFactory = MediaViewModelMissing)
val storeViewModel = compositionLocalOf(defaultFactory = StoreViewModelMissing)

private object DBViewModelMissing : () -> DBViewModel {
    override fun invoke(): DBViewModel {
        throw IllegalStateException("No DBViewModel found!")
    }
}

private object ApiViewModelMissing : () -> ApiViewModel {
    override fun invoke(): ApiViewModel {
        throw IllegalStateException("No ApiViewModel found!")
    }
}

private object UserViewModelMissing : () -> UserViewModel {
    override fun invoke(): UserViewModel {
        throw IllegalStateException("No UserViewModel found!")
    }
}

private object MediaViewModelMissing : () -> MediaViewModel {
    override fun invoke(): MediaViewModel {
        throw IllegalStateException("No MediaViewModel found!")
    }
}

private object StoreViewModelMissing : () -> StoreViewModel {
    override fun invoke(): StoreViewModel {
        throw IllegalStateException("No StoreViewModel found!")
    }
}
}

/**
 * These getters return the very same instances held in ViewModelLocals, so providing a value
 * through either name works for both.
 */
val LocalDBViewModel get() = ViewModelLocals.dbViewModel
val LocalApiViewModel get() = ViewModelLocals.apiViewModel
val LocalUserViewModel get() = ViewModelLocals.userViewModel
val LocalMediaViewModel get() = ViewModelLocals.mediaViewModel
val LocalStoreViewModel get() = ViewModelLocals.storeViewModel
