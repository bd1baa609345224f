/*
 * Builds the app's object graph by hand: each provider field wraps a SingletonProvider with a
 * numeric index in DoubleCheck, so nothing is created until its first get() and later calls return
 * the same instance. SingletonProvider.get() switches on that index and pulls dependencies from
 * the component's other providers, so one request can build a chain: BangumiApi needs the
 * OkHttpClient, which needs EncryptingInterceptor, which needs SessionDao, which opens
 * AppDatabase. The player, session, notification and playback objects share one ExoPlayer and one
 * MediaSessionCallback, and activity and service components receive this component to reach the
 * same singletons.
 */
package online.prireren

import android.os.Bundle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.room.Room
import com.google.common.collect.ImmutableList
import config.ApiEndpoints
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import app.database.ConfigDao
import app.database.PlayerSettingsDao
import app.database.SessionDao
import app.database.WatchProgressDao
import io.netty.handler.codec.http.HttpHeaderValues
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import app.net.BangumiApi
import app.net.EncryptingInterceptor
import notification.MediaNotificationManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import online.prireren.api.model.ApiConverters
import online.prireren.player.model.PlayerModule
import online.prireren.sqlite.AppDatabase
import online.prireren.sqlite.model.DatabaseCallback
import online.prireren.sqlite.model.DatabaseModule
import playback.MediaSessionCallback
import playback.PlaybackController
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * contextModule supplies the Context for branches 0, 1, 6, 8, 12 and 13, and apiModule supplies
 * the Json used by branch 4.
 */
class AppComponent(
  val apiModule: ApiConverters,
  val contextModule: ApplicationContextModule,
  val playerModule: PlayerModule,
  val databaseModule: DatabaseModule,
) : AppComponentBase() {

  /**
   * Index numbers do not follow field order; each index names one branch in
   * SingletonProvider.get(), and a mismatch between a field's type and its index only fails later,
   * where the caller uses the result.
   */
  var audioAttributesProvider: Provider<AudioAttributes> =
    DoubleCheck.provider(SingletonProvider<AudioAttributes>(this, 2))
  var playerProvider: Provider<ExoPlayer> =
    DoubleCheck.provider(SingletonProvider<ExoPlayer>(this, 1))
  var mediaSessionCallbackProvider: Provider<MediaSessionCallback> =
    DoubleCheck.provider(SingletonProvider<MediaSessionCallback>(this, 3))
  var mediaNotificationManagerProvider: Provider<MediaNotificationManager> =
    DoubleCheck.provider(SingletonProvider<MediaNotificationManager>(this, 0))
  /**
   * One Room instance backs the four DAO providers (7, 9, 10 and 11), so every DAO works on the
   * same database.
   */
  var appDatabaseProvider: Provider<AppDatabase> =
    DoubleCheck.provider(SingletonProvider<AppDatabase>(this, 8))
  var sessionDaoProvider: Provider<SessionDao> =
    DoubleCheck.provider(SingletonProvider<SessionDao>(this, 7))
  var encryptingInterceptorProvider: Provider<EncryptingInterceptor> =
    DoubleCheck.provider(SingletonProvider<EncryptingInterceptor>(this, 6))
  var httpClientProvider: Provider<OkHttpClient> =
    DoubleCheck.provider(SingletonProvider<OkHttpClient>(this, 5))
  /**
   * The first get() here can open the database through the client, interceptor and session DAO
   * chain.
   */
  var bangumiApiProvider: Provider<BangumiApi> =
    DoubleCheck.provider(SingletonProvider<BangumiApi>(this, 4))
  var configDaoProvider: Provider<ConfigDao> =
    DoubleCheck.provider(SingletonProvider<ConfigDao>(this, 9))
  var playerSettingsDaoProvider: Provider<PlayerSettingsDao> =
    DoubleCheck.provider(SingletonProvider<PlayerSettingsDao>(this, 10))
  var watchProgressDaoProvider: Provider<WatchProgressDao> =
    DoubleCheck.provider(SingletonProvider<WatchProgressDao>(this, 11))
  var mediaSessionProvider: Provider<MediaSession> =
    DoubleCheck.provider(SingletonProvider<MediaSession>(this, 13))
  var playbackControllerProvider: Provider<PlaybackController> =
    DoubleCheck.provider(SingletonProvider<PlaybackController>(this, 12))

  /**
   * Nothing is injected into the component itself; its objects come out through the provider
   * fields.
   */
  public override fun inject() {
  }

  /**
   * Each call returns a new ActivityComponent holding this component, so every activity component
   * shares the same singletons.
   */
  public override fun createActivityComponent(): ActivityComponent {
    return ActivityComponent(this)
  }

  /**
   * Service components likewise share this component's singletons.
   */
  public override fun createServiceComponent(): ServiceComponent {
    return ServiceComponent(this)
  }

  /**
   * One class serves every type: the index picks the branch and the result is cast to T unchecked,
   * so the cast itself never fails inside get().
   */
  class SingletonProvider<T>(
    val component: AppComponent,
    val index: Int,
  ) : Provider<T> {
    public override fun get(): T {
      when (index) {
        0 -> {
          // checkNotNullFromProvides throws if provideContext returned null, so the manager never
          // receives a null Context.
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // The player and callback come from the same singletons that the media session in branch
          // 13 uses.
          val player = component.playerProvider.get()
          val callback = component.mediaSessionCallbackProvider.get()
          return MediaNotificationManager(
            context = context,
            player = player,
            sessionCallback = callback,
          ) as T
        }
        1 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // Passing these attributes with true at the setter below makes the player handle audio
          // focus itself.
          val audioAttributes = component.audioAttributesProvider.get()
          val builder = ExoPlayer.Builder(context)
          // Each setter checks that the builder was not built yet; build() marks it built, so
          // this builder cannot be configured or built a second time.
          builder.setAudioAttributes(audioAttributes, true)
          // Pauses playback when audio output becomes noisy, such as when headphones are
          // unplugged.
          builder.setHandleAudioBecomingNoisy(true)
          // 15_000L milliseconds gives a 15-second step for seekForward() and seekBack().
          builder.setSeekForwardIncrementMs(15_000L)
          builder.setSeekBackIncrementMs(15_000L)
          return builder.build() as T
        }
        // Movie content with media usage; built once and reused by the player.
        2 -> return AudioAttributes.Builder()
          .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
          .setUsage(C.USAGE_MEDIA)
          .build() as T
        // One callback instance is shared by the notification manager and the media session.
        3 -> return MediaSessionCallback() as T
        4 -> {
          val apiModule = component.apiModule
          val client = component.httpClientProvider.get()
          // Retrofit asks converter factories in the order they were added, so
          // ResponseConverterFactory gets the first chance at each type and the JSON factory
          // handles the rest.
          val builder = Retrofit.Builder()
            .baseUrl(ApiEndpoints.API_HOST.host)
            .addConverterFactory(ApiConverters.ResponseConverterFactory())
          // The JSON converter labels request bodies with this application/json media type.
          val contentType = HttpHeaderValues.APPLICATION_JSON.toString().toMediaType()
          // create() returns a Retrofit proxy whose calls all go through the singleton client.
          return builder
            .addConverterFactory(apiModule.json.asConverterFactory(contentType))
            .client(client)
            .build()
            .create(BangumiApi::class.java) as T
        }
        5 -> {
          val encryptingInterceptor = component.encryptingInterceptorProvider.get()
          val builder = OkHttpClient.Builder()
          // addInterceptor registers an application interceptor, which runs once per call rather
          // than once per network attempt.
          builder.addInterceptor(encryptingInterceptor)
          val javaUnit = TimeUnit.SECONDS
          // All three timeouts are 15 seconds. Each setter rejects negative values and values
          // that do not fit in milliseconds, throwing before the client exists.
          builder.callTimeout(15L, javaUnit)
          builder.readTimeout(15L, javaUnit)
          // The call timeout covers the whole call, so a call stops after 15 seconds in total even
          // when the connect and each read stay within their own limits.
          builder.connectTimeout(15L, javaUnit)
          return builder.build() as T
        }
        6 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // Fetching the session DAO here means building the HTTP client also opens the database.
          val sessionDao = component.sessionDaoProvider.get()
          return EncryptingInterceptor(context = context,
            sessionDao = sessionDao) as T
        }
        7 -> {
          // Branches 7, 9, 10 and 11 differ only in the DAO getter; each takes its DAO from the
          // shared database and rejects a null one.
          val database = component.appDatabaseProvider.get()
          val sessionDao = database.getSessionDao()
          Preconditions.checkNotNullFromProvides(sessionDao)
          return sessionDao as T
        }
        8 -> {
          // CrashHandler deletes the file by this same name after a Room integrity failure, so the
          // two names must match.
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // Room finds the "<Name>_Impl" class next to AppDatabase (AppDatabase_Impl) and opens
          // the file-backed database with the app's callback.
          val database = Room.databaseBuilder(context, AppDatabase::class.java, "prireren.online.db")
            .addCallback(DatabaseCallback())
            .build()
          return database as T
        }
        9 -> {
          val database = component.appDatabaseProvider.get()
          val configDao = database.getConfigDao()
          Preconditions.checkNotNullFromProvides(configDao)
          return configDao as T
        }
        10 -> {
          val database = component.appDatabaseProvider.get()
          val playerSettingsDao = database.getPlayerSettingsDao()
          Preconditions.checkNotNullFromProvides(playerSettingsDao)
          return playerSettingsDao as T
        }
        11 -> {
          val database = component.appDatabaseProvider.get()
          val watchProgressDao = database.getWatchProgressDao()
          Preconditions.checkNotNullFromProvides(watchProgressDao)
          return watchProgressDao as T
        }
        12 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // The session and notification manager already hold this same player, so the controller
          // drives one ExoPlayer.
          val player = component.playerProvider.get()
          val mediaSession = component.mediaSessionProvider.get()
          val mediaNotificationManager = component.mediaNotificationManagerProvider.get()
          return PlaybackController(
            context = context,
            player = player,
            session = mediaSession,
            notificationManager = mediaNotificationManager,
          ) as T
        }
        13 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
          Preconditions.checkNotNullFromProvides(context)
          // Typed as Player because MediaSession.Builder takes the Player interface.
          val player: Player = component.playerProvider.get()
          val mediaSessionCallback = component.mediaSessionCallbackProvider.get()
          // Bundle.EMPTY is a shared, immutable empty bundle used as the session extras.
          val tokenExtras = Bundle.EMPTY
          // DoubleCheck makes this builder run once; media3 rejects building a second session with
          // the same id while the first is unreleased.
          return MediaSession.Builder(context, player)
            .setId("")
            .setCallback(mediaSessionCallback)
            .setExtras(tokenExtras)
            .build() as T
        }
        else -> throw AssertionError(index)
      }
    }
  }
}
