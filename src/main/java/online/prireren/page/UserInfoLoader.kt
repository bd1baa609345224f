/*
 * Loads the user profile; on code 10000 with data, it stores the ready user, marks the session
 * logged in and saves the set-cookie header.
 */
package online.prireren.page

import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.bgm.user.BgmUserResp
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel

suspend fun UserInfoLoader(apiViewModel: ApiViewModel,
                                  userViewModel: UserViewModel,
                                  dbViewModel: DBViewModel){
    //用户信息
     val bgmUser = apiViewModel.apiInterface.fetchBgmUser()
    // Any other code, or null data, leaves the user view model and the stored cookies untouched.
    if (bgmUser.code != 10000) return

    bgmUser.data?.let {
        userViewModel.bgm = it.withReady()
        userViewModel.isLogin = true
        UserViewModel.saveSessionCookies(dbViewModel,
            bgmUser.headers["set-cookie"]
        )
    }
}
