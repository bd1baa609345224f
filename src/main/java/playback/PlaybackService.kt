package playback

import androidx.media3.session.MediaSessionService
import online.prireren.BaseApplication
import online.prireren.player.service.MediaService

/**
 * The base of the app's media session service: on creation it fills the service's injected fields
 * from the application's graph (what Hilt's generated base does for an @AndroidEntryPoint).
 */
public abstract class PlaybackService : MediaSessionService() {
    override fun onCreate() {
        (application as BaseApplication).component.createServiceComponent().inject(this as MediaService)
        super.onCreate()
    }
}
