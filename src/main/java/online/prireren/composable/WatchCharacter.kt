/*
 * Renders a scrolling list of characters from the shared media view model, one row per character
 * with a cropped portrait, a name, a relation line and the voice actors. Tapping a name or an
 * actor opens the web view route at a URL built by appending the id to the character or person
 * prefix. An analytics event is logged when the composable enters composition. The outline and
 * secondary colors are file-level values shared by every row.
 */
package online.prireren.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import logger.logEvent
import online.prireren.Route
import online.prireren.ViewModelLocals
import online.prireren.ui.theme.AppColors

@Composable
fun WatchCharacter(navigation: NavHostController) {
    val context = LocalContext.current
    val mediaViewModel = ViewModelLocals.mediaViewModel.current
    // Keyed on Unit, so the event fires once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        logEvent(context, "watch", "character")
    }
    LazyColumn(
        Modifier.padding(start = 10.dp, end = 10.dp).fillMaxSize(),
        contentPadding = PaddingValues(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // An empty character list renders no rows, leaving only the vertical content padding.
        val characters = mediaViewModel.xBgmCharacter
        items(characters) { ch ->
            Row(Modifier.fillMaxWidth()) {
                // Clipping comes before the border so the cropped image stays inside the 3dp
                // rounded corners that the border outlines.
                CoverImage.showCover(
                    context,
                    ch.pic,
                    Modifier.width(50.dp).height(50.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .border(1.dp, OutlineColor, RoundedCornerShape(3.dp)),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
                Column(Modifier.padding(start = 8.dp)) {
                    Text(
                        ch.name,
                        Modifier.clickable {
                            // The target is the character prefix with the id appended directly; no
                            // separator is inserted between them.
                            Route.WebViewRoute.instance.navigate(
                                navigation,
                                mediaViewModel.xBgmPrefix.character + ch.id
                            )
                        },
                        color = AppColors.colorScheme.primary,
                        fontSize = 14.sp
                    )
                    // fillMaxWidth lets the separator span the whole column; the line is drawn at
                    // y = 0, and the 3dp top padding keeps the text below it.
                    Text(
                        ch.relation,
                        Modifier.fillMaxWidth()
                            .drawBehind {
                                // separator line along the top edge
                                drawLine(OutlineColor, Offset(0f, 0f), Offset(size.width, 0f))
                            }
                            .padding(top = 3.dp),
                        color = SecondaryColor,
                        fontSize = 10.sp
                    )
                    Row {
                        Text("CV: ", color = SecondaryColor, fontSize = 11.sp)
                        // " / " goes before every actor except the first, so two actors render as
                        // "A / B", and an empty list leaves only the "CV: " label.
                        ch.actors.forEachIndexed { index, actor ->
                            if (index > 0) {
                                Text(" / ", fontSize = 12.sp)
                            }
                            Text(
                                actor.name,
                                Modifier.clickable {
                                    // Uses the person prefix instead of the character prefix,
                                    // again with the actor id appended directly.
                                    Route.WebViewRoute.instance.navigate(
                                        navigation,
                                        mediaViewModel.xBgmPrefix.person + actor.id
                                    )
                                },
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Black at alpha 0x1A (about 10% opacity), used for both the portrait border and the separator
 * line.
 */
private val OutlineColor = Color(0x1A000000)
/**
 * As a top-level property, this is computed once when the file's values are initialized, not on
 * each composition.
 */
private val SecondaryColor = AppColors.getGrayColor()
