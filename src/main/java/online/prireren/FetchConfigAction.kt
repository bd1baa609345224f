/*
 * Fetches the config while the stored one isn't ready; only a 200 response with data stores it
 * marked ready, so failures leave later calls to retry.
 */
package online.prireren

import online.prireren.dto.resp.config.ConfigResp

suspend fun fetchConfigAction(activity: MainActivity) {
    if (!activity.storeViewModel.config.ready) {
        val configResp = activity.apiViewModel.apiInterface.fetchConfig()
        if (configResp.code == 200) {
            configResp.data?.let { config ->
                activity.storeViewModel.config = ConfigResp.withReady(config)
            }
        }
    }
}
