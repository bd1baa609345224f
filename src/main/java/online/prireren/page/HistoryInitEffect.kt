package online.prireren.page

import androidx.navigation.d0_2
import w0.c_2

suspend fun HistoryInitEffect(navigation: d0_2) {
    // The arguments are constant, so repeated calls repeat the same operation.
    c_2.d(navigation.a, "history", "init")
}
