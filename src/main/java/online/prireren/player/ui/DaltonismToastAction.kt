package online.prireren.player.ui

import android.content.Context
import android.widget.Toast
import online.prireren.R

public class DaltonismToastAction(
    private val context: Context
) : Function0<Unit> {
  override fun invoke() {
    // Every call shows a new long toast with the function_not_implement string.
    Toast.makeText(context, R.string.function_not_implement, android.widget.Toast.LENGTH_LONG).show()
  }
}
