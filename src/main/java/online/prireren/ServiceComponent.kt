package online.prireren

import online.prireren.player.service.MediaService

/**
 * The media service's part of the graph: fills MediaService's injected fields.
 */
class ServiceComponent(val app: AppComponent) {
    fun inject(service: MediaService) {
        service.mediaSession = app.mediaSessionProvider.get()
        service.notificationManager = app.mediaNotificationManagerProvider.get()
    }
}
