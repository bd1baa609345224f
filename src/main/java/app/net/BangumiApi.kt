/*
 * Declares the backend calls as Retrofit suspend functions, each a POST that yields a Resp wrapper
 * around its payload type. Calls with parameters send them as a map of JSON primitives, so each
 * call's field names are chosen by the caller. Every request passes through EncryptingInterceptor,
 * which reroutes it to one endpoint and always answers HTTP 200 with a JSON object, so failures
 * reach callers as codes inside Resp rather than as HTTP errors.
 */
package app.net

import bgm.dto.BgmProcessResp
import dash.MpdResp
import history.HistoryResp
import home.HomeListResp
import kotlinx.serialization.json.JsonPrimitive
import dto.Resp
import online.prireren.dto.resp.bgm.user.BgmUserResp
import online.prireren.dto.resp.config.ConfigResp
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeResp
import online.prireren.dto.resp.watch.season.SeasonResp
import retrofit2.http.Body
import retrofit2.http.POST
import schedule.ScheduleItemDto
import subscribe.SubscribeResp
import suggest.SuggestResp

interface BangumiApi {
    @POST("/mobile/config")
    suspend fun fetchConfig(): Resp<ConfigResp>

    @POST("/serve/init")
    suspend fun fetchInit(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<ByteArray>

    @POST("/serve/info")
    suspend fun fetchInfo(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<SeasonResp>

    @POST("/serve/subs")
    suspend fun fetchSubtitles(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<ByteArray>

    @POST("/serve/mpd")
    suspend fun fetchMpd(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<MpdResp>

    @POST("/serve/history")
    suspend fun fetchHistory(): Resp<HistoryResp>

    @POST("/serve/home")
    suspend fun fetchHome(): Resp<HomeListResp>

    /**
     * The result is a list of maps keyed by Long, each key holding a list of schedule items.
     */
    @POST("/serve/schedule")
    suspend fun fetchSchedule(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<List<Map<Long, List<ScheduleItemDto>>>>

    @POST("/bgm/process")
    suspend fun bgmProcess(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<BgmProcessResp>

    @POST("/bgm/user")
    suspend fun fetchBgmUser(): Resp<BgmUserResp>

    @POST("/bgm/comments")
    suspend fun fetchComments(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<CommentsEpisodeResp>

    @POST("/bgm/access_token")
    suspend fun fetchAccessToken(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<Any>

    @POST("/bgm/collection")
    suspend fun fetchCollection(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<BgmCollectionResp>

    @POST("/bgm/subscribe")
    suspend fun subscribe(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<SubscribeResp>

    @POST("/bgm/logout")
    suspend fun logout(): Resp<Any>

    @POST("/mobile/suggest")
    suspend fun fetchSuggest(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<SuggestResp>

    @POST("/mobile/report")
    suspend fun report(@Body body: Map<String, @JvmSuppressWildcards JsonPrimitive>): Resp<Any>
}
