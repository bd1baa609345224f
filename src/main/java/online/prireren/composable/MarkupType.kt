package online.prireren.composable

/**
 * Markup类型
 */
enum class MarkupType(val type: String) {
    LINK("url"),      // 链接
    STYLE("style"),   // 样式
    IMAGE("image"),   // 图片
    EMOJI("emoji"),   // 表情
    CLIENT("client"); // 客户端
}
