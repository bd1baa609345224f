/*
 * Holds the user's profile and login flag as saved Compose state; the companion helper scans
 * cookie header strings and records a session cookie's value and expiry through DBViewModel.
 */
package online.prireren.user.model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable

import online.prireren.dto.resp.bgm.user.BgmUserResp
import online.prireren.sqlite.model.DBViewModel

import app.database.SessionEntity

class UserViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var bgm by savedStateHandle.saveable { mutableStateOf(BgmUserResp()) }
    var isLogin by savedStateHandle.saveable { mutableStateOf(false) }


    companion object {
        fun saveSessionCookies(dbViewModel: DBViewModel, headers: List<String>?) {
            if (headers != null)
                for (item in headers) {

                    // Captures name, value and Max-Age seconds; a header with no Max-Age=digits;
                    // attribute is skipped. Example: session=abc; Path=/; Max-Age=3600; yields abc
                    // and 3600.
                    val match =
                        (Regex("^(.+?)=(.+?);.+Max-Age=(\\d+?);").find(item, 0))
                    if (match != null) {
                        val (cookieName, cookieVal, maxAge) = match.destructured
                        if (cookieName == "session") {
                            val now = System.currentTimeMillis()
                            dbViewModel.sessionId = cookieVal
                            dbViewModel.session.clear()
                            // Expiry is in epoch milliseconds: a Max-Age of 3600 gives now +
                            // 3,600,000.
                            dbViewModel.session.insert(SessionEntity(now + maxAge.toLong() * 1000, cookieVal))
                        }
                    }
                }


        }
    }
}
