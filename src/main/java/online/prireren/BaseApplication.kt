package online.prireren

import android.app.Application
import dagger.hilt.android.internal.modules.ApplicationContextModule
import online.prireren.api.model.ApiConverters
import online.prireren.player.model.PlayerModule
import online.prireren.sqlite.model.DatabaseModule

/**
 * The application base: it builds the app's object graph once and hands it to the activity and
 * the service.
 */
abstract class BaseApplication : Application() {
    val component: AppComponent by lazy {
        AppComponent(
            apiModule = ApiConverters(),
            contextModule = ApplicationContextModule(this),
            playerModule = PlayerModule(),
            databaseModule = DatabaseModule(),
        )
    }
}
