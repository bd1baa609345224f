/*
 * Gives the activity a ViewModelProvider.Factory that builds each app ViewModel by hand from
 * AppComponent's providers. A ViewModelProvider calls create only for a class its store does not
 * already hold.
 */
package online.prireren

import androidx.lifecycle.ViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.user.model.UserViewModel

/**
 * The activity's part of the graph: builds its ViewModels from the singletons of [app].
 */
class ActivityComponent(val app: AppComponent) {
    val viewModelFactory = object : ViewModelProvider.Factory {
        // The cast to T holds because each branch builds exactly the class it matched.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(app.contextModule)
            // A fresh SavedStateHandle is made from the extras on every call. DBViewModel,
            // UserViewModel, StoreViewModel and MediaViewModel receive it; ApiViewModel does not.
            val handle = extras.createSavedStateHandle()
            // Classes are matched exactly, so a subclass of a listed ViewModel is not matched and
            // reaches the IllegalArgumentException branch.
            return when (modelClass) {
                ApiViewModel::class.java -> ApiViewModel(application, app.bangumiApiProvider.get(), app.encryptingInterceptorProvider.get())
                DBViewModel::class.java -> DBViewModel(
                    app.configDaoProvider.get(), app.sessionDaoProvider.get(), app.playerSettingsDaoProvider.get(),
                    app.watchProgressDaoProvider.get(), app.encryptingInterceptorProvider.get(), handle,
                )
                UserViewModel::class.java -> UserViewModel(handle)
                StoreViewModel::class.java -> StoreViewModel(handle)
                MediaViewModel::class.java -> MediaViewModel(
                    application, app.mediaNotificationManagerProvider.get(), app.mediaSessionCallbackProvider.get(),
                    app.playbackControllerProvider.get(), app.playerSettingsDaoProvider.get(), app.watchProgressDaoProvider.get(),
                    app.sessionDaoProvider.get(), handle,
                )
                else -> throw IllegalArgumentException("Unknown ViewModel " + modelClass.name)
            } as T
        }
    }
}
