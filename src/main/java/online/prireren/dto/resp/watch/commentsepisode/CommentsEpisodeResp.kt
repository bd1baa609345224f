/*
 * Holds episode and subject ids, a total and a list of CommentsEpisodeItemDto, decoded by
 * kotlinx.serialization with snake_case keys mapped to fields and missing keys defaulting to zero
 * or an empty list. As a Parcelable, writeToParcel and CREATOR must handle fields in the same
 * order, since a Parcel carries no field names.
 */
package online.prireren.dto.resp.watch.commentsepisode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentsEpisodeResp(
    @SerialName("episode_id")
    val episodeId: Long = 0,
    val list: List<CommentsEpisodeItemDto> = emptyList(),
    @SerialName("subject_id")
    val subjectId: Long = 0,
    val total: Long = 0,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.episodeId)
        // The size goes first so the reader knows how many items follow; an empty list writes just
        // 0.
        dest.writeInt(this.list.size)
        this.list.forEach { it.writeToParcel(dest, flags) }
        dest.writeLong(this.subjectId)
        dest.writeLong(this.total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentsEpisodeResp> = object : Parcelable.Creator<CommentsEpisodeResp> {
            override fun createFromParcel(parcel: Parcel): CommentsEpisodeResp {
                return CommentsEpisodeResp(
                    episodeId = parcel.readLong(),
                    list = mutableListOf<CommentsEpisodeItemDto>().apply {
                        // Reads the count, then one item per iteration, mirroring the write order.
                        repeat(parcel.readInt()) {
                            add(CommentsEpisodeItemDto.CREATOR.createFromParcel(parcel))
                        }
                    },
                    subjectId = parcel.readLong(),
                    total = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<out CommentsEpisodeResp?> = arrayOfNulls(size)
        }
    }

}
