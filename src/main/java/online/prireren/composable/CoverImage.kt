/*
 * Shows a cover image loaded from a URI with Coil, including animated GIFs, and fades it in once
 * loading succeeds. A remembered isLoaded flag drives the switch. Until the painter's success
 * callback sets it, a static placeholder drawable is drawn. After that, the async painter appears
 * inside a 600 ms fade. When withBackground is set, both images sit on a translucent colour
 * resource so that transparent areas are filled.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.request.ImageRequest
import coil.size.Size
import online.prireren.R

/**
 * @param withBackground 将透明图像以背景补齐
 */
object CoverImage {
    @JvmStatic
    @Composable
    fun showCover(
        context: Context, uri: String,
        modifier: Modifier = Modifier,
        contentDescription: String = "",
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale = ContentScale.Fit,
        alpha: Float = 1.0f,
        colorFilter: ColorFilter? = null,
        withBackground: Boolean = false,
    ) {
        // Only the onSuccess callback sets this flag, so a load that never succeeds keeps the
        // placeholder branch on screen.
        var isLoaded by remember { mutableStateOf(false) }

        // Size.ORIGINAL asks Coil for the image at its full pixel size rather than sized to the
        // layout.
        val coverRequest = ImageRequest.Builder(context)
            .size(Size.ORIGINAL)
            .data(uri)
            .build()

        val coverPlaceholder = painterResource(
            R.drawable.ic_image_placeholder,
        )

        val coverError = painterResource(
            R.drawable.ic_image_error,
        )

        // Registering GifDecoder lets GIF covers decode as animations instead of a single frame.
        val coverImageLoader =
            ImageLoader.Builder(context)
                .components { add(GifDecoder.Factory()) }
                .build()

        val coverPainter = rememberAsyncImagePainter(
            model = coverRequest,
            imageLoader = coverImageLoader,
            placeholder = coverPlaceholder,
            error = coverError,
            onSuccess = { isLoaded = true }
        )

        // The placeholder is always drawn with ContentScale.Fit, whatever contentScale the caller
        // passed.
        if (!isLoaded) {
            val resource = painterResource(R.drawable.ic_image_placeholder)
            val backgroundColor = if (withBackground) {
                colorResource(R.color.black_alpha5)
            }else Color.Unspecified

            Image(resource, contentDescription,
                modifier.background(backgroundColor), alignment,
                ContentScale.Fit, alpha,
                colorFilter)
        }

        // Enter and exit both run over 600 ms, so the cover fades in from the moment isLoaded
        // turns true.
        AnimatedVisibility(visible = isLoaded,
            enter = fadeIn(tween(600)),
            exit = fadeOut(tween(600))
        ) {
            val backgroundColor = if (withBackground) {
                colorResource(R.color.black_alpha5)
            }else Color.Unspecified

            // The caller's contentScale applies only while isLoaded is true.
            Image(coverPainter, contentDescription,
                modifier.background(backgroundColor),
                alignment,
                if (isLoaded) contentScale else ContentScale.Fit, alpha,
                colorFilter)
        }
    }
}
