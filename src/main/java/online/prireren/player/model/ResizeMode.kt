/*
 * Enumerates the resize modes, each with a fixed integer code.
 */
package online.prireren.player.model

enum class ResizeMode(val code: Int) {
    MODE_FIT(0),
    MODE_FILL(3),
    MODE_ZOOM(4),
    MODE_16_9(9),
    MODE_4_3(8)
}
