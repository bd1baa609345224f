/*
 * Click handler object that submits a star rating, comment and privacy flag through
 * updateCollection, reading each state only at the moment it is invoked.
 */
package online.prireren.composable

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

class SubmitScoreAction(
  private val starsState: MutableIntState,
  private val context: Context,
  private val apiViewModel: ApiViewModel,
  private val mediaViewModel: MediaViewModel,
  private val commentsState: MutableState<String>,
  private val privateState: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    val stars by starsState
    // With zero stars the call returns without submitting.
    if (stars == 0) return
    // GlobalScope ties the submission to no lifecycle, so it keeps running after the calling
    // screen is gone; privateState is sent as 1 or 0.
    GlobalScope.launch {
      updateCollection(
        apiViewModel, mediaViewModel, stars, commentsState.value,
        tags = "",
        isPrivate = if (privateState.value) 1
        else 0,
        context = context
      )
    }
  }
}
