package online.prireren

import android.os.Bundle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.f0_2
import androidx.media3.session.MediaSession
import androidx.media3.session.v3_2
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import com.google.common.collect.ImmutableList
import config.ApiEndpoints
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import app.database.ConfigDao
import app.database.PlayerSettingsDao
import app.database.SessionDao
import app.database.WatchProgressDao
import io.netty.handler.codec.http.HttpHeaderValues
import java.util.ArrayDeque
import java.util.BitSet
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import app.net.BangumiApi
import app.net.EncryptingInterceptor
import notification.MediaNotificationManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.internal.Util
import online.prireren.api.model.ApiConverters
import online.prireren.player.model.StabilityMarker
import online.prireren.sqlite.AppDatabase
import online.prireren.sqlite.model.DatabaseCallback
import online.prireren.sqlite.model.StabilityHolder
import playback.MediaSessionCallback
import playback.PlaybackController
import retrofit2.Retrofit

/**
 * Hand-wired singleton graph. Every binding is a DoubleCheck-wrapped SingletonProvider, so each
 * object is built at most once, on its first get(), and every later get returns that same
 * instance.
 */
class AppComponent(
  val apiModule: ApiConverters,
  val contextModule: ApplicationContextModule,
  val playerConfig: StabilityMarker,
  val databaseModule: StabilityHolder,
) : AppComponentBase() {

  val self = this

  /**
   * Field order does not matter because providers only read sibling providers inside get(), which
   * runs after construction. The number is the dispatch key in SingletonProvider.get. Keys must
   * stay unique, or two fields would build the same object.
   */
  var audioAttributesProvider: Provider<AudioAttributes> =
    DoubleCheck.provider(SingletonProvider<AudioAttributes>(self, 2))
  var playerProvider: Provider<ExoPlayer> =
    DoubleCheck.provider(SingletonProvider<ExoPlayer>(self, 1))
  var mediaSessionCallbackProvider: Provider<MediaSessionCallback> =
    DoubleCheck.provider(SingletonProvider<MediaSessionCallback>(self, 3))
  var mediaNotificationManagerProvider: Provider<MediaNotificationManager> =
    DoubleCheck.provider(SingletonProvider<MediaNotificationManager>(self, 0))
  var appDatabaseProvider: Provider<AppDatabase> =
    DoubleCheck.provider(SingletonProvider<AppDatabase>(self, 8))
  var historyDaoProvider: Provider<SessionDao> =
    DoubleCheck.provider(SingletonProvider<SessionDao>(self, 7))
  var authInterceptorProvider: Provider<EncryptingInterceptor> =
    DoubleCheck.provider(SingletonProvider<EncryptingInterceptor>(self, 6))
  var httpClientProvider: Provider<OkHttpClient> =
    DoubleCheck.provider(SingletonProvider<OkHttpClient>(self, 5))
  var bangumiApiProvider: Provider<BangumiApi> =
    DoubleCheck.provider(SingletonProvider<BangumiApi>(self, 4))
  var collectionDaoProvider: Provider<ConfigDao> =
    DoubleCheck.provider(SingletonProvider<ConfigDao>(self, 9))
  var progressDaoProvider: Provider<PlayerSettingsDao> =
    DoubleCheck.provider(SingletonProvider<PlayerSettingsDao>(self, 10))
  var subjectDaoProvider: Provider<WatchProgressDao> =
    DoubleCheck.provider(SingletonProvider<WatchProgressDao>(self, 11))
  var mediaSessionProvider: Provider<MediaSession> =
    DoubleCheck.provider(SingletonProvider<MediaSession>(self, 13))
  var playbackServiceProvider: Provider<PlaybackController> =
    DoubleCheck.provider(SingletonProvider<PlaybackController>(self, 12))

  public override fun inject() {
  }

  public override fun createActivityComponent(): ActivityComponent {
    return ActivityComponent(this)
  }

  public override fun createServiceComponent(): ServiceComponent {
    return ServiceComponent(this)
  }

  /**
   * Builds one binding per index. It does no caching itself; the DoubleCheck wrapper does that.
   * Sibling objects are fetched through component, so shared dependencies stay single. For
   * example, keys 0, 12 and 13 all receive the one player.
   */
  class SingletonProvider<T>(
    val component: AppComponent,
    val index: Int,
  ) : Provider<T> {
    public override fun get(): T {
      // An index outside 0 to 13 throws AssertionError.
      when (index) {
        0 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          val player = component.playerProvider.get()
          val callback = component.mediaSessionCallbackProvider.get()
          return MediaNotificationManager(
            context = context,
            player = player,
            callback = callback,
          ) as T
        }
        1 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          val audioAttributes = component.audioAttributesProvider.get()
          val builder = ExoPlayer.Builder(context)
          // Each setter is preceded by a check that builder.v is still false. Since v is set last,
          // this builder cannot be configured or built a second time.
          a3.y_2.g(!builder.v)
          builder.j = audioAttributes
          builder.k = true
          a3.y_2.g(!builder.v)
          builder.l = true
          a3.y_2.g(!builder.v)
          builder.q = 15_000L
          a3.y_2.g(!builder.v)
          builder.p = 15_000L
          a3.y_2.g(!builder.v)
          builder.v = true
          return f0_2(builder) as T
        }
        2 -> return AudioAttributes(
          3,
          0,
          1,
          1,
          0,
        ) as T
        3 -> return MediaSessionCallback() as T
        4 -> {
          val apiModule = component.apiModule
          val client = component.httpClientProvider.get()
          // Retrofit consults converter factories in the order they were added.
          // ResponseConverterFactory therefore gets the first chance at every type, and the JSON
          // converter handles whatever it declines.
          val builder = Retrofit.Builder()
            .baseUrl(ApiEndpoints.API_HOST.host)
            .addConverterFactory(ApiConverters.ResponseConverterFactory())
          val contentType = MediaType.Companion.a(HttpHeaderValues.APPLICATION_JSON.toString())
          val serializer = u8.d_2.a_2(apiModule.json)
          return builder
            .addConverterFactory(u8.b_2(contentType, serializer))
            .client(client)
            .build()
            .create(BangumiApi::class.java) as T
        }
        // The auth interceptor needs SessionDao, which opens AppDatabase. Building the first HTTP
        // client therefore also builds the database.
        5 -> {
          val authInterceptor = component.authInterceptorProvider.get()
          val builder = OkHttpClient.Builder()
          builder.c.add(authInterceptor)
          val javaUnit = TimeUnit.SECONDS
          // All three timeouts are 15 seconds. checkDuration rejects negative values and values
          // that do not fit in milliseconds, throwing before the client exists.
          builder.x = Util.checkDuration(
            "timeout",
            15L,
            javaUnit,
          )
          builder.z =
            Util.checkDuration(
              "timeout",
              15L,
              javaUnit,
            )
          builder.y = Util.checkDuration(
            "timeout",
            15L,
            javaUnit,
          )
          return OkHttpClient(builder) as T
        }
        6 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          val localSession = component.historyDaoProvider.get()
          return EncryptingInterceptor(context = context,
            localSession = localSession) as T
        }
        7 -> {
          val database = component.appDatabaseProvider.get()
          val sessionDao = database.getSessionDao()
          androidx.compose.runtime.saveable.b_2.d(sessionDao)
          return sessionDao as T
        }
        8 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          // Room refuses a blank name. This fixed name always passes, so the database is
          // file-backed rather than in memory.
          require(!"prireren.online.db".isBlank()) {
            "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
          }
          val callbacks = ArrayList<DatabaseCallback>()
          val typeConverterList = ArrayList<Any>()
          val autoMigrationSpecList = ArrayList<Any>()
          val journalMode = RoomDatabase.JournalMode.AUTOMATIC
          val migrationContainer = RoomDatabase.MigrationContainer()
          val migrationNotRequiredFrom = LinkedHashSet<Int>()
          callbacks.add(DatabaseCallback())
          val ioExecutor = i.c_2.c
          val openHelperFactory = androidx.compose.runtime.saveable.b_2()
          val resolvedJournalMode = journalMode.`resolve$room_runtime_release`(context)
          val configuration = DatabaseConfiguration(
            context,
            "prireren.online.db",
            openHelperFactory,
            migrationContainer,
            callbacks,
            resolvedJournalMode,
            ioExecutor,
            ioExecutor,
            true,
            migrationNotRequiredFrom,
            typeConverterList,
            autoMigrationSpecList,
          )

          // Locate the Room-generated "<Name>_Impl" class next to AppDatabase
          val fullPackage = AppDatabase::class.java.getPackage()!!.name
          // The +1 drops the dot after the package. Example: canonical name
          // online.prireren.sqlite.AppDatabase with package online.prireren.sqlite leaves
          // AppDatabase, giving AppDatabase_Impl, which is loaded as
          // online.prireren.sqlite.AppDatabase_Impl. A nested Outer.Inner would become
          // Outer_Inner_Impl.
          var canonicalName: String = AppDatabase::class.java.canonicalName!!
          if (fullPackage.isNotEmpty()) {
            canonicalName = canonicalName.substring(fullPackage.length + 1)
          }
          val implName = canonicalName.replace('.', '_') + "_Impl"
          val instance: Any = try {
            val implClass = Class.forName(
              if (fullPackage.isEmpty()) implName else "$fullPackage.$implName",
              true,
              AppDatabase::class.java.classLoader,
            )
            implClass.newInstance()
          } catch (e: ClassNotFoundException) {
            throw RuntimeException(
              "Cannot find implementation for " + AppDatabase::class.java.canonicalName + ". " +
                implName + " does not exist",
            )
          } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot access the constructor " + AppDatabase::class.java + ".canonicalName")
          } catch (e: InstantiationException) {
            throw RuntimeException("Failed to create an instance of " + AppDatabase::class.java + ".canonicalName")
          }
          val database = instance as RoomDatabase
          database.c = database.e(configuration)

          // Match every required auto migration spec against the configured ones
          val requiredAutoMigrationSpecs = database.h()
          val usedAutoMigrationSpecs = BitSet()
          val autoMigrationSpecs = configuration.o
          // Scanning from the last configured spec down means the most recently added matching
          // spec wins. Each match is marked in the bitset so the check below can find configured
          // specs that no required class claimed.
          for (specClass in requiredAutoMigrationSpecs) {
            var foundIndex = -1
            for (index in autoMigrationSpecs.size - 1 downTo 0) {
              if (specClass.isAssignableFrom(autoMigrationSpecs[index].javaClass)) {
                usedAutoMigrationSpecs.set(index)
                foundIndex = index
                break
              }
            }
            require(foundIndex >= 0) {
              "A required auto migration spec (" + specClass.canonicalName +
                ") is missing in the database configuration."
            }
            database.g.put(specClass, autoMigrationSpecs[foundIndex])
          }
          // Every configured spec must be claimed by some required class. With the empty list
          // built above, a single required spec already fails the require inside the loop before
          // this point.
          for (index in autoMigrationSpecs.size - 1 downTo 0) {
            require(usedAutoMigrationSpecs.get(index)) {
              "Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder."
            }
          }

          // Register auto migrations that are not already in the container
          for (migration in database.f(database.g) as List<y4.a_2>) {
            val container = configuration.d
            val migrations = container.a
            // A migration already stored under the same keys is kept. Only absent entries are
            // filled in, into a TreeMap so entries stay ordered by version.
            val containsKey = if (migrations.containsKey(0)) {
              (migrations[0] ?: emptyMap()).containsKey(0)
            } else {
              false
            }
            if (!containsKey) {
              val startVersion = 0
              var targetMap = container.a[startVersion]
              if (targetMap == null) {
                targetMap = TreeMap()
                container.a[startVersion] = targetMap
              }
              if (targetMap.containsKey(startVersion)) {
                Objects.toString(targetMap[startVersion])
              }
              targetMap[startVersion] = migration
            }
          }

          val copyOpenHelper = RoomDatabase.n(androidx.room.r_2::class.java, database.g()) as androidx.room.r_2?
          if (copyOpenHelper != null) {
            copyOpenHelper.e = configuration
          }
          val autoClosingOpenHelper = RoomDatabase.n(androidx.room.a_2::class.java, database.g()) as androidx.room.a_2?
          val invalidationTracker = database.d
          if (autoClosingOpenHelper != null) {
            throw NullPointerException("autoCloser")
          }
          // AUTOMATIC was resolved against the context earlier. Write-ahead logging is turned on
          // only when that resolution picked WRITE_AHEAD_LOGGING.
          val writeAheadLogging = configuration.g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
          database.g().setWriteAheadLoggingEnabled(writeAheadLogging)
          database.f = configuration.e
          database.b = configuration.h
          ArrayDeque<Any>()
          database.e = configuration.f
          val serviceIntent = configuration.j
          if (serviceIntent != null) {
            val databaseName = requireNotNull(configuration.b)
            val serviceContext = configuration.a
            val queryExecutor = invalidationTracker.a.b
            androidx.room.j_2(serviceContext, databaseName, serviceIntent, invalidationTracker, queryExecutor)
          }

          // Match every required type converter against the configured ones
          val requiredTypeConverters = database.i()
          val usedTypeConverters = BitSet()
          val typeConverters = configuration.n
          // Same matching rule as for the auto migration specs, applied per DAO. A converter class
          // needed by several DAOs is matched each time and stored once under its class. Any
          // configured converter left unclaimed fails startup, and with the empty list built above
          // any required converter fails too.
          for ((daoClass, converterClasses) in requiredTypeConverters) {
            for (converterClass in converterClasses) {
              var foundIndex = -1
              for (index in typeConverters.size - 1 downTo 0) {
                if (converterClass.isAssignableFrom(typeConverters[index].javaClass)) {
                  usedTypeConverters.set(index)
                  foundIndex = index
                  break
                }
              }
              require(foundIndex >= 0) {
                "A required type converter (" + converterClass + ") for " + daoClass.canonicalName +
                  " is missing in the database configuration."
              }
              database.k.put(converterClass, typeConverters[foundIndex])
            }
          }
          for (index in typeConverters.size - 1 downTo 0) {
            if (!usedTypeConverters.get(index)) {
              throw IllegalArgumentException(
                "Unexpected type converter " + typeConverters[index] +
                  ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.",
              )
            }
          }
          return database as T
        }
        9 -> {
          val database = component.appDatabaseProvider.get()
          val configDao = database.getConfigDao()
          androidx.compose.runtime.saveable.b_2.d(configDao)
          return configDao as T
        }
        10 -> {
          val database = component.appDatabaseProvider.get()
          val playerSettingsDao = database.getPlayerSettingsDao()
          androidx.compose.runtime.saveable.b_2.d(playerSettingsDao)
          return playerSettingsDao as T
        }
        11 -> {
          val database = component.appDatabaseProvider.get()
          val watchProgressDao = database.getWatchProgressDao()
          androidx.compose.runtime.saveable.b_2.d(watchProgressDao)
          return watchProgressDao as T
        }
        12 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          val player = component.playerProvider.get()
          val mediaSession = component.mediaSessionProvider.get()
          val mediaNotificationManager = component.mediaNotificationManagerProvider.get()
          return PlaybackController(
            context = context,
            player = player,
            mediaSession = mediaSession,
            mediaNotificationManager = mediaNotificationManager,
          ) as T
        }
        13 -> {
          val context = component.contextModule.a
          androidx.compose.runtime.saveable.b_2.d(context)
          val player: Player = component.playerProvider.get()
          val mediaSessionCallback = component.mediaSessionCallbackProvider.get()
          a3.y_2.c(player.F0())
          val tokenExtras = Bundle.EMPTY
          val bitmapLoader = androidx.media3.session.a_2(v3_2())
          return MediaSession(
            context,
            "",
            player,
            ImmutableList.of(),
            mediaSessionCallback,
            tokenExtras,
            bitmapLoader,
          ) as T
        }
        else -> throw AssertionError(index)
      }
    }
  }
}
