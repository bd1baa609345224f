/*
 * Pairs each of three resource kinds with its lowercase type string.
 */
package online.prireren.page

enum class ResourceKind(val type: String) {
    IMG("img"), LINK("link"), STYLE("style");
}
