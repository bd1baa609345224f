/*
 * Holds one emote entry of an episode comment, decoded by kotlinx.serialization with defaults for
 * absent fields, and flattens it into an Android Parcel. writeToParcel and CREATOR must handle the
 * seven fields in the same order, because a Parcel stores values by position, not by name.
 */
package online.prireren.dto.resp.watch.commentsepisode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CommentsEpisodeEmoteDto(
    val type: String = "",
    val text: String = "",
    val styles: List<String>? = null,
    val alt: String? = null,
    val src: String? = null,
    val url: String? = null,
    val color: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(text)
        out.writeStringList(styles)
        out.writeString(alt)
        out.writeString(src)
        out.writeString(url)
        out.writeString(color)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentsEpisodeEmoteDto> {
            // type and text are written as non-null strings, so the non-null assertions hold for
            // parcels made by writeToParcel; styles reads back as null when null was written.
            override fun createFromParcel(parcel: Parcel): CommentsEpisodeEmoteDto =
                CommentsEpisodeEmoteDto(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )

            override fun newArray(size: Int): Array<CommentsEpisodeEmoteDto?> =
                kotlin.arrayOfNulls(size)
        }
    }


}
