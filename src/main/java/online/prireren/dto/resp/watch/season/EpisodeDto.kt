/*
 * Holds one episode of a season, decoded from JSON by kotlinx.serialization with defaults for any
 * absent key, and passes it between Android components as a Parcelable. writeToParcel and the
 * parcel constructor must handle the fields in the same order: cover, the two indices, title, vid
 * and volume, then the optional id and summary. The volume field goes through a lenient string
 * serializer.
 */
package online.prireren.dto.resp.watch.season

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import serializer.LenientStringSerializer

import online.prireren.dto.resp.TitleDto

@Serializable
data class EpisodeDto(
    val cover: String = "",
    @SerialName("episode_index") val episodeIndex: Int = 0,
    @SerialName("season_index") val seasonIndex: Int = 0,
    val title: TitleDto = TitleDto(),
    val vid: String = "",
    @Serializable(with = LenientStringSerializer::class) val volume: String = "",
    val id: Int? = null,
    val summary: TitleDto? = null,
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        TitleDto.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else TitleDto.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each write must line up with the constructor's reads, because one swapped or missing field
     * shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(cover)
            writeInt(episodeIndex)
            writeInt(seasonIndex)
            // The title's bytes go in here with no marker of their own, so only TitleDto.CREATOR
            // can read them back at this position.
            title.writeToParcel(parcel, flags)
            writeString(vid)
            writeString(volume)
            // For example, id = 7 writes 1 then 7, while a null id writes only 0, and the reader
            // then takes just one int.
            if (id == null) writeInt(0) else {
                writeInt(1)
                writeInt(id)
            }
            if (summary == null) writeInt(0) else {
                writeInt(1)
                summary.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeDto> = object : Parcelable.Creator<EpisodeDto> {
            override fun createFromParcel(parcel: Parcel): EpisodeDto = EpisodeDto(parcel)

            override fun newArray(size: Int): Array<EpisodeDto?> = arrayOfNulls(size)
        }
    }

}
