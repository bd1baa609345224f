/*
 * Holds the composable pieces that SearchPage.kt reuses: the search icon, the clear button and the
 * spinner row at the end of the results. Each piece is a val holding a composable lambda, so call
 * sites invoke it like a function. The clear button writes the search page's file-level state
 * directly instead of going through the page's helpers.
 */
package online.prireren.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import online.prireren.R
import app.util.clickableAction

/**
 * Each lambda is created once, when the object is initialised, and is then shared by every call
 * site.
 */
object SearchPageLambdas {
    /**
     * Search icon at 16dp with an empty content description.
     */
    val searchIconContent = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = colorResource(id = R.color.main_color)
        )
    }
    /**
     * It leaves pageOffset, totalCount and hasEmptyResult as they are. The next submit resets the
     * first two, and the next keystroke resets the last.
     */
    val clearButtonContent = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier.size(16.dp).clickableAction {
                // Focus returns to the field first, then text, results and active state are all
                // reset together.
                focusRequester.value.requestFocus()
                searchText = ""
                searchResults = listOf()
                searchActive = false
            },
            tint = colorResource(id = R.color.main_color)
        )
    }
    /**
     * Full-width row with 10dp vertical padding, centering a 13dp spinner with a 2dp stroke.
     */
    val loadingMoreContent: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(Modifier.size(13.dp), strokeWidth = 2.dp)
        }
    }
}
