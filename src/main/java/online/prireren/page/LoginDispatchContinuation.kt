/*
 * Moves the login submission onto the IO dispatcher, so the network requests in
 * LoginSubmitContinuation run off the caller's thread. invoke suspends until the submission
 * finishes, then resumes in the caller's context.
 */
package online.prireren.page

import android.content.Context
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.prireren.api.model.ApiViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel

// Runs the login submission on the IO dispatcher.
class LoginDispatchContinuation(
    private val navigation: NavController,
    private val apiViewModel: ApiViewModel,
    private val userViewModel: UserViewModel,
    private val dbViewModel: DBViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LoginSubmitContinuation(navigation, apiViewModel, userViewModel, dbViewModel, context)
                .invoke()
        }
    }
}
