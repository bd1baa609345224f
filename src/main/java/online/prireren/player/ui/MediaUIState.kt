package online.prireren.player.ui

import androidx.compose.runtime.mutableStateOf

// State shared by the player's control layouts and the small actions that change it.

/**
 * True while the player was put into landscape by its fullscreen button (EnterFullscreenAction); the
 * horizontal controls' back button (ExitFullscreenAction) and the floating window (ResetFullscreenAction)
 * end it. MediaWindow turns the screen to follow it.
 */
val isFullscreen = mutableStateOf(false)

/**
 * The safe inset, in px, on the side of the display cutout (LeftCutoutListener for a screen turned
 * to 90 degrees, RightCutoutListener for 270); the landscape controls keep that far from both
 * edges.
 */
val edgePadding = mutableStateOf(0)
