package online.prireren.player.ui

import online.prireren.dto.sub.SubItemDto

/**
 * Sorts SubItemDto values by ascending start, and compareValues ranks null first.
 */
class SubItemComparator : Comparator<SubItemDto> {
    override fun compare(
        a: SubItemDto,
        b: SubItemDto
    ): Int = compareValues(a.start, b.start)
}
