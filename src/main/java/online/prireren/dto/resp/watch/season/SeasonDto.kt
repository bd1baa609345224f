/*
 * Holds one season and its episode list, decoded from JSON with defaults for any absent key, and
 * passes it between Android components as a Parcelable. Each episode is written by
 * EpisodeDto.writeToParcel and read back by EpisodeDto.CREATOR. A change to the episode layout
 * therefore changes the season layout too. Reads and writes must keep the same field order.
 */
package online.prireren.dto.resp.watch.season

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

import online.prireren.dto.resp.TitleDto

@Serializable
data class SeasonDto(
    val cover: String = "",
    val eps: List<EpisodeDto> = listOf(),
    val summary: TitleDto = TitleDto(),
    val title: TitleDto = TitleDto(),
    val total: Int = 0,
    val type: Int = 0,
    val alias: List<String>? = null,
    val id: Int? = null,
) : Parcelable {
    // Episodes are written as a count followed by each episode without per-item markers.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { EpisodeDto.CREATOR.createFromParcel(parcel) },
        TitleDto.CREATOR.createFromParcel(parcel),
        TitleDto.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(cover)
            // For example, with two episodes this writes 2 and then both bodies, and the reader's
            // List(2) calls createFromParcel twice in that order.
            writeInt(eps.size)
            for (episode in eps) {
                episode.writeToParcel(parcel, flags)
            }
            summary.writeToParcel(parcel, flags)
            title.writeToParcel(parcel, flags)
            writeInt(total)
            writeInt(type)
            // This pairs with createStringArrayList in the constructor, which returns null for a
            // list written as null.
            writeStringList(alias)
            if (id == null) writeInt(0) else {
                writeInt(1)
                writeInt(id)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeasonDto> = object : Parcelable.Creator<SeasonDto> {
            override fun createFromParcel(parcel: Parcel): SeasonDto = SeasonDto(parcel)

            override fun newArray(size: Int): Array<SeasonDto?> = arrayOfNulls(size)
        }
    }

}
