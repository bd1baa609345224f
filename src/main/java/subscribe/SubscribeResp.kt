package subscribe

import kotlinx.serialization.Serializable

/**
 * Answer of /bgm/subscribe: whether the user is now subscribed to the show's updates.
 */
@Serializable
data class SubscribeResp(val subscribe: Boolean = false)
