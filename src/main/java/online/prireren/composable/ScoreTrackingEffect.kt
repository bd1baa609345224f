package online.prireren.composable

import android.content.Context

internal suspend fun ScoreTrackingEffect(context: Context) {
    // Sends the category "watch" and the label "details score" for the given context.
    w0.c_2.d(context, "watch", "details score")
}
