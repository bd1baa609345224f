/*
 * Fetches the bgm user while the stored one isn't ready; a 10000 code with non-null data stores it
 * marked ready and sets the login flag.
 */
package online.prireren

import online.prireren.user.model.UserViewModel

suspend fun fetchUserAction(activity: MainActivity) {
    if (!activity.userViewModel.bgm.ready) {
        val userResp = activity.apiViewModel.apiInterface.fetchBgmUser()
        if (userResp.code == 10000) {
            userResp.data?.let { response ->
                val userViewModel = activity.userViewModel
                userViewModel.bgm = response.withReady()
                userViewModel.isLogin = true
                // Passes the response's set-cookie headers to the database model, and only on this
                // success path.
                UserViewModel.saveSessionCookies(
                    dbViewModel = activity.dbViewModel,
                    headers = userResp.headers.get("set-cookie")
                )
            }
        }
    }
}
