package online.prireren.player.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.util.clickableAction
import online.prireren.LocalMediaViewModel
import online.prireren.R
import online.prireren.utils.MiscUtils

/**
 * The progress line of both control layouts: full track, buffered part and played part (the
 * dragged position while dragging), with the season's seekbar image as its thumb. A horizontal
 * drag seeks on release (detectSeekDrag).
 */
@Composable
fun PlayerProgressLine(modifier: Modifier, thumbSize: Dp) {
    val mediaViewModel = LocalMediaViewModel.current
    // The seekbar image comes with the season; without one the app's own thumb is drawn.
    val seekbar = mediaViewModel.seekbar
    val thumb = remember(seekbar) {
        if (seekbar.isEmpty()) null else BitmapFactory.decodeByteArray(seekbar, 0, seekbar.size)?.asImageBitmap()
    }
    BoxWithConstraints(
        modifier = modifier
            .height(thumbSize)
            .drawBehind(ProgressLineDrawer(mediaViewModel))
            .pointerInput(Unit) { detectSeekDrag(mediaViewModel, mediaViewModel::onUIEvent) },
        contentAlignment = Alignment.CenterStart,
    ) {
        val fraction = if (mediaViewModel.progressTouchDown) mediaViewModel.progressTouchMove else mediaViewModel.percent
        val thumbModifier = Modifier
            .offset(x = maxWidth * fraction.coerceIn(0F, 1F) - thumbSize / 2)
            .size(thumbSize)
        if (thumb != null) {
            Image(bitmap = thumb, contentDescription = null, modifier = thumbModifier)
        } else {
            Image(painter = painterResource(R.drawable.ic_player_seekbar), contentDescription = null, modifier = thumbModifier)
        }
    }
}

/**
 * Shown while seeking: the thumbnail of the target time and the target time against the duration.
 * Each snapshot image covers ten minutes in tiles of ten seconds, ten to a row; SeekPositionCollector
 * picks the image (snapshotIndex), the row (snapshotY) and the column (snapshotX).
 */
@Composable
fun SeekPreview(width: Dp, fontSize: TextUnit) {
    val mediaViewModel = LocalMediaViewModel.current
    Column(
        modifier = Modifier
            .background(colorResource(R.color.black_alpha50), RoundedCornerShape(3.dp))
            .padding(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val bitmap = mediaViewModel.snapshotBitmap(mediaViewModel.snapshotIndex)
        if (bitmap != null) {
            val image = remember(bitmap) { bitmap.asImageBitmap() }
            val tileWidth = bitmap.width / 10
            val tileHeight = bitmap.height / 6
            Canvas(
                modifier = Modifier
                    .width(width)
                    .aspectRatio(1.7777778F)
                    .clip(RoundedCornerShape(2.dp))
            ) {
                drawImage(
                    image = image,
                    srcOffset = IntOffset(mediaViewModel.snapshotX * tileWidth, mediaViewModel.snapshotY * tileHeight),
                    srcSize = IntSize(tileWidth, tileHeight),
                    dstSize = IntSize(size.width.toInt(), size.height.toInt()),
                )
            }
        }
        Text(
            text = MiscUtils.formatDuration((mediaViewModel.progressTouchMove * mediaViewModel.duration).toLong()) +
                "/" + mediaViewModel.durationString,
            color = colorResource(R.color.white),
            fontSize = fontSize,
        )
    }
}

/**
 * A white control icon of the given size that runs onClick when tapped.
 */
@Composable
fun ControlIcon(icon: Int, size: Dp, onClick: () -> Unit) {
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier
            .clickableAction(onClick)
            .size(size),
        tint = colorResource(R.color.white),
    )
}
