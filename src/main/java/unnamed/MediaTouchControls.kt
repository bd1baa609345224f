/*
 * Turns drags over a media player into seeking, window brightness and music-stream volume, in two
 * layouts that share one gesture scheme. On its first move, each drag locks to one of two modes.
 * Horizontal moves a 0..1 seek fraction on the media view model and sends it as an update event
 * when the drag ends. Vertical changes the window brightness on the left half or the music volume
 * on the right half, on every move. The brightness and volume fractions and the overlay flags live
 * as Compose state in one object, so both layouts write the same values and redraw their level
 * bars from them. Between drags, volume and the view model's progressTouchMove must be back at 0,
 * because each drag start adds the current level to them instead of assigning it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.WindowManager

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.abs

import online.prireren.ViewModelLocals
import online.prireren.player.model.MediaUiEvent
import online.prireren.ui.theme.AppColors
import online.prireren.utils.MiscUtils
import online.prireren.R

/**
 * Read once when the file's top-level values are initialised, so both layouts draw the filled part
 * of every level bar in this one colour.
 */
private val AccentColor = AppColors.colorScheme.primary

/**
 * Holds the overlay flags and the brightness and volume fractions as snapshot state in a single
 * object, so whichever layout is on screen recomposes or redraws when a drag changes them, and a
 * value left by one layout is what the other sees next.
 */
object MediaTouchControls {
    // 亮度条相关状态
    private var showBrightnessOverlay by mutableStateOf(false)
    /**
     * Each brightness drag starts from the window's brightness, or the system brightness while
     * the window has no override of its own. Unlike volume, it isn't reset when a drag ends.
     */
    var brightness by mutableStateOf(0.0f)
        /**
         * Only the drag handlers in this object assign it, and every vertical step clamps it to
         * 0..1 before storing it.
         */
        private set
    // 音量条相关状态
    private var showVolumeOverlay by mutableStateOf(false)
    /**
     * Fraction of the music stream's maximum index. It must be 0 when a drag starts: onDragStart
     * adds the current level to it (6 of 15 adds 0.4) rather than assigning it, and drag end and
     * cancel both set it back to 0.
     */
    var volume by mutableStateOf(0.0f)

    /**
     * Gesture layer that sets isPlayerHorizontal on the view model for as long as it stays
     * composed; its drags seek, set brightness or set volume, and a compact bar shows the level
     * being changed.
     */
    @Composable
    fun MediaUITouchHorizontal() {
        val context = LocalContext.current
        // The composable must run under an Activity context or the cast fails; the window is
        // needed to write screen brightness.
        val window = (context as Activity).window
        val mediaViewModel = ViewModelLocals.mediaViewModel.current
        val onUIEvent = mediaViewModel::onUIEvent
        // Remembered per context so recomposition does not look the service up again, while
        // maxVolume below is still read on every recomposition.
        val audioManager = remember(context) {
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        // 获取最大音量
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // 进入播放器界面时启用，退出时禁用
        DisposableEffect(Unit) {
            // With the Unit key this runs once when the layer enters composition, and onDispose
            // clears the flag again when it leaves.
            mediaViewModel.isPlayerHorizontal = true

            onDispose {
                mediaViewModel.isPlayerHorizontal = false
            }
        }

        // Padding placed before pointerInput shrinks the touch area, so touches within 10dp of the
        // sides, 20dp of the top or 35dp of the bottom fall outside it; the 15dp padding after it
        // only moves the overlays. With the Unit key the gesture block is not restarted on
        // recomposition and keeps the values it captured on its first run.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 35.dp)
                .pointerInput(Unit) {
                    // 拖动方向：1 = 水平（进度），2 = 垂直（亮度/音量）
                    var dragDirection = 0
                    // 拖动位置：1 = 左半屏（亮度），2 = 右半屏（音量）
                    var dragPosition = 0
                    // onDragStart seeds the gesture: it adds the playback percent to
                    // progressTouchMove and the current stream level to volume, both of which end
                    // and cancel leave at 0, then records which half of the area the drag is on.
                    detectDragGestures(
                        onDragStart = { offset ->
                            mediaViewModel.progressTouchMove = mediaViewModel.progressTouchMove + mediaViewModel.percent
                            volume += audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVolume
                            val half = size.width / 2
                            if (offset.x <= half) {
                                // half comes from integer division of the width, so on a 1081 px
                                // wide area half is 540 and a start at x = 540.5 counts as the
                                // right half.
                                dragPosition = 1
                            } else if (offset.x > half) {
                                dragPosition = 2
                            }
                        },
                        onDragEnd = {
                            if (dragDirection == 1 && mediaViewModel.progressTouchDown) {
                                // Only a drag that locked horizontal sends a seek, carrying the
                                // fraction accumulated in onDrag; vertical drags have already
                                // applied their change on every move.
                                onUIEvent(MediaUiEvent.UpdatePercentEvent(mediaViewModel.progressTouchMove))
                            }
                            dragDirection = 0
                            dragPosition = 0
                            showBrightnessOverlay = false
                            volume = 0f
                            showVolumeOverlay = false
                            mediaViewModel.progressTouchMove = 0f
                            mediaViewModel.progressTouchDown = false
                        },
                        // A cancelled drag resets the same state, without a seek.
                        onDragCancel = {
                            dragDirection = 0
                            dragPosition = 0
                            showBrightnessOverlay = false
                            volume = 0f
                            showVolumeOverlay = false
                            mediaViewModel.progressTouchMove = 0f
                            mediaViewModel.progressTouchDown = false
                        },
                        onDrag = { change, dragAmount ->
                            if (abs(dragAmount.x) > abs(dragAmount.y)) {
                                // The first move locks the mode for the whole gesture: a larger x
                                // than y component means seeking, a tie or a larger y means
                                // vertical, and later diagonal moves never switch it.
                                if (dragDirection == 0) {
                                    dragDirection = 1
                                    mediaViewModel.progressTouchDown = true
                                }
                            } else {
                                if (dragDirection == 0) {
                                    dragDirection = 2
                                    when (dragPosition) {
                                        1 -> {
                                            showBrightnessOverlay = true
                                            // Seeded once, on the first vertical move, from the
                                            // window's override; screenBrightness is negative when
                                            // the window has none, and then the view model's
                                            // system value is used.
                                            brightness = window.attributes.screenBrightness.takeIf { it >= 0f } ?: mediaViewModel.systemBrightness
                                        }
                                        // Volume needs no seed here because onDragStart already
                                        // added the current stream level.
                                        2 -> showVolumeOverlay = true
                                    }
                                }
                            }
                            when (dragDirection) {
                                1 -> {
                                    // Crossing the whole width moves the seek by only one twelfth:
                                    // on a 1080 px wide area, 540 px to the right adds 540 / 1080
                                    // / 12 ≈ 0.042 to a progress of 0.3, giving about 0.342, which
                                    // is then clamped to 0..1.
                                    val progress = dragAmount.x / size.width / 12f + mediaViewModel.progressTouchMove
                                    mediaViewModel.progressTouchMove = progress.coerceIn(0f, 1f)
                                }
                                2 -> {
                                    // Screen y grows downward, so the minus makes upward drags
                                    // raise the level, and the full height changes it by one half:
                                    // on an 800 px tall area, 200 px upward gives +0.125.
                                    val delta = -dragAmount.y / size.height / 2
                                    when (dragPosition) {
                                        1 -> {
                                            // The clamped value goes to the window on every move
                                            // so brightness changes live; the attributes must be
                                            // assigned back, because editing the returned params
                                            // alone does not update the window.
                                            brightness = (brightness + delta).coerceIn(0f, 1f)
                                            val layoutParams = window.attributes
                                            layoutParams.screenBrightness = brightness
                                            window.attributes = layoutParams
                                        }
                                        2 -> {
                                            volume = (volume + delta).coerceIn(0f, 1f)
                                            // The index is truncated: with a maximum of 15 and a
                                            // fraction of 0.5 the stream is set to 7. Flags of 0
                                            // keep the system volume panel hidden, leaving the bar
                                            // below as the only indicator.
                                            audioManager.setStreamVolume(
                                                AudioManager.STREAM_MUSIC,
                                                (volume * maxVolume).toInt(),
                                                0
                                            )
                                        }
                                    }
                                }
                            }
                            change.consume()
                        }
                    )
                }
                .padding(top = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // 显示亮度条
            if (showBrightnessOverlay) {
                // Compact brightness bar, shown only while a vertical drag on the left half is in
                // progress.
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.black_alpha50), RoundedCornerShape(3.dp))
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_player_brightness),
                        contentDescription = null,
                        modifier = Modifier.width(13.dp),
                        tint = colorResource(R.color.white_alpha100)
                    )
                    // Padding placed after width shrinks the drawing area, so the track is 55 − 12
                    // − 6 = 37dp wide and 1dp tall, and the 1.5dp strokes are clipped to that
                    // height.
                    Box(
                        modifier = Modifier
                            .width(55.dp)
                            .height(1.dp)
                            .padding(start = 12.dp, end = 6.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .drawBehind {
                                // Grey full-length track at 40% alpha; the filled part is drawn
                                // over it.
                                drawLine(
                                    color = Color.Gray,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx(),
                                    alpha = 0.4f
                                )
                                // Reading brightness inside drawBehind ties this draw to that
                                // state, so each change redraws the bar; a value of 0.6 fills 60%
                                // of the track.
                                drawLine(
                                    color = AccentColor,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(brightness * size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx()
                                )
                            }
                    )
                }
            }
            // 显示音量条
            if (showVolumeOverlay) {
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.black_alpha50), RoundedCornerShape(3.dp))
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Switches to the muted icon only when the fraction is exactly 0, which the
                    // clamp in onDrag reaches once the drag goes far enough down.
                    Icon(
                        painter = painterResource(if (volume > 0f) R.drawable.ic_player_sound_on else R.drawable.ic_player_sound_off),
                        contentDescription = null,
                        modifier = Modifier.width(13.dp),
                        tint = colorResource(R.color.white_alpha100)
                    )
                    Box(
                        modifier = Modifier
                            .width(55.dp)
                            .height(1.dp)
                            .padding(start = 12.dp, end = 6.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .drawBehind {
                                drawLine(
                                    color = Color.Gray,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx(),
                                    alpha = 0.4f
                                )
                                // Same fill rule as the brightness bar, driven by volume.
                                drawLine(
                                    color = AccentColor,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(volume * size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx()
                                )
                            }
                    )
                }
            }
        }
    }


    /**
     * Gesture layer with the same drag scheme as MediaUITouchHorizontal but a larger level bar and
     * a time label while seeking. It also resets window brightness when it leaves composition, and
     * it never touches isPlayerHorizontal.
     */
    @Composable
    fun MediaUITouchVertical() {
        val context = LocalContext.current
        val window = (context as Activity).window
        val mediaViewModel = ViewModelLocals.mediaViewModel.current
        val onUIEvent = mediaViewModel::onUIEvent
        val audioManager = remember(context) {
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        // 获取最大音量
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // 退出时恢复系统亮度
        DisposableEffect(Unit) {
            // On leaving, the override is set back to BRIGHTNESS_OVERRIDE_NONE, a negative value,
            // so the screen follows system brightness again and the next brightness drag seeds
            // from the view model's system value.
            onDispose {
                val layoutParams = window.getAttributes()
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                window.setAttributes(layoutParams)
            }
        }

        // Only top and bottom are padded here, so the touch area spans the full width with a 40dp
        // band left out at each end.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 40.dp, bottom = 40.dp)
                .pointerInput(Unit) {
                    // 拖动方向：1 = 水平（进度），2 = 垂直（亮度/音量）
                    var dragDirection = 0
                    // 拖动位置：1 = 左半屏（亮度），2 = 右半屏（音量）
                    var dragPosition = 0
                    // Same mode lock, halves, formulas and reset as the horizontal layer;
                    // dragDirection and dragPosition are local to this block, so the two layers
                    // share only the object's state and the view model.
                    detectDragGestures(
                        onDragStart = { offset ->
                            mediaViewModel.progressTouchMove = mediaViewModel.progressTouchMove + mediaViewModel.percent
                            volume += audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVolume
                            val half = size.width / 2
                            if (offset.x <= half) {
                                dragPosition = 1
                            } else if (offset.x > half) {
                                dragPosition = 2
                            }
                        },
                        onDragEnd = {
                            if (dragDirection == 1 && mediaViewModel.progressTouchDown) {
                                onUIEvent(MediaUiEvent.UpdatePercentEvent(mediaViewModel.progressTouchMove))
                            }
                            dragDirection = 0
                            dragPosition = 0
                            showBrightnessOverlay = false
                            showVolumeOverlay = false
                            volume = 0f
                            mediaViewModel.progressTouchMove = 0f
                            mediaViewModel.progressTouchDown = false
                        },
                        onDragCancel = {
                            dragDirection = 0
                            dragPosition = 0
                            showBrightnessOverlay = false
                            showVolumeOverlay = false
                            volume = 0f
                            mediaViewModel.progressTouchMove = 0f
                            mediaViewModel.progressTouchDown = false
                        },
                        onDrag = { change, dragAmount ->
                            if (abs(dragAmount.x) > abs(dragAmount.y)) {
                                if (dragDirection == 0) {
                                    dragDirection = 1
                                    mediaViewModel.progressTouchDown = true
                                }
                            } else {
                                if (dragDirection == 0) {
                                    dragDirection = 2
                                    when (dragPosition) {
                                        1 -> {
                                            showBrightnessOverlay = true
                                            brightness = window.attributes.screenBrightness.takeIf { it >= 0f } ?: mediaViewModel.systemBrightness
                                        }
                                        2 -> showVolumeOverlay = true
                                    }
                                }
                            }
                            when (dragDirection) {
                                1 -> {
                                    val progress = dragAmount.x / size.width / 12f + mediaViewModel.progressTouchMove
                                    mediaViewModel.progressTouchMove = progress.coerceIn(0f, 1f)
                                }
                                2 -> {
                                    val delta = -dragAmount.y / size.height / 2
                                    when (dragPosition) {
                                        1 -> {
                                            brightness = (brightness + delta).coerceIn(0f, 1f)
                                            val layoutParams = window.attributes
                                            layoutParams.screenBrightness = brightness
                                            window.attributes = layoutParams
                                        }
                                        2 -> {
                                            volume = (volume + delta).coerceIn(0f, 1f)
                                            audioManager.setStreamVolume(
                                                AudioManager.STREAM_MUSIC,
                                                (volume * maxVolume).toInt(),
                                                0
                                            )
                                        }
                                    }
                                }
                            }
                            change.consume()
                        }
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // 显示亮度条
            if (showBrightnessOverlay) {
                // Larger variant of the brightness bar, with 10dp between icon and track.
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.black_alpha50), RoundedCornerShape(6.dp))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_player_brightness),
                        contentDescription = null,
                        modifier = Modifier.width(22.dp),
                        tint = colorResource(R.color.white_alpha100)
                    )
                    // Here padding comes before width and sits outside the track, so the drawing
                    // area is a full 65dp by 1.5dp, against 37dp by 1dp in the horizontal layer.
                    Box(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp)
                            .width(65.dp)
                            .height(1.5.dp)
                            .clip(RoundedCornerShape(1.8.dp))
                            .drawBehind {
                                drawLine(
                                    color = Color.Gray,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx(),
                                    alpha = 0.4f
                                )
                                drawLine(
                                    color = AccentColor,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(brightness * size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx()
                                )
                            }
                    )
                }
            }
            // 显示音量条
            if (showVolumeOverlay) {
                Row(
                    modifier = Modifier
                        .background(colorResource(R.color.black_alpha50), RoundedCornerShape(6.dp))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(if (volume > 0f) R.drawable.ic_player_sound_on else R.drawable.ic_player_sound_off),
                        contentDescription = null,
                        modifier = Modifier.width(22.dp),
                        tint = colorResource(R.color.white_alpha100)
                    )
                    Box(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp)
                            .width(65.dp)
                            .height(1.5.dp)
                            .clip(RoundedCornerShape(1.8.dp))
                            .drawBehind {
                                drawLine(
                                    color = Color.Gray,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx(),
                                    alpha = 0.4f
                                )
                                drawLine(
                                    color = AccentColor,
                                    start = Offset(0f, size.height / 2),
                                    end = Offset(volume * size.width, size.height / 2),
                                    strokeWidth = 1.5.dp.toPx()
                                )
                            }
                    )
                }
            }
            // progressTouchMove is a 0..1 fraction, so multiplying it by duration gives the
            // elapsed value; 0.25 with a duration of 1,440,000 formats 360,000.
            if (mediaViewModel.progressTouchDown) {
                // Appears only during a seeking drag, since progressTouchDown is set only when the
                // mode locks horizontal and is cleared at drag end or cancel; the part after the
                // slash is the view model's preformatted total.
                Text(
                    text = "${
                        MiscUtils.formatDuration(
                            (mediaViewModel.progressTouchMove * mediaViewModel.duration).toLong()
                        )
                    }/${mediaViewModel.durationString}",
                    color = colorResource(R.color.white_alpha100),
                    fontSize = 10.sp,
                    modifier = Modifier
                        .background(colorResource(R.color.black_alpha50), RoundedCornerShape(4.dp))
                        .padding(vertical = 10.dp, horizontal = 12.dp)
                )
            }
        }
    }
}
