package online.prireren

import online.prireren.dto.resp.bgm.user.BgmUserResp

suspend fun fetchUserAction(activity: MainActivity) {
    if (!activity.userViewModel.bgm.ready) {
        val userResp = activity.apiViewModel.apiService.fetchUser()
        // Success here is code 10000, not 200; any other code leaves the user not ready.
        if (userResp.code == 10000) {
            userResp.data?.let { response ->
                val userViewModel = activity.userViewModel
                userViewModel.bgm = BgmUserResp.withReady(response)
                userViewModel.isLogin = true
                // Cookies are saved only after bgm and isLogin are set, and only for a successful
                // response with data.
                activity.userViewModel.saveSessionCookies(
                    dbViewModel = activity.dbViewModel,
                    cookies = userResp.headers.get("set-cookie")
                )
            }
        }
    }
}
