/*
 * Carries four strings decoded with kotlinx serialization, each defaulting to empty when absent,
 * and moves them between Android components as a Parcelable.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BgmPrefixDto(
    val subject: String = "",
    val episode: String = "",
    val person: String = "",
    val character: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(subject)
        out.writeString(episode)
        out.writeString(person)
        out.writeString(character)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BgmPrefixDto> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BgmPrefixDto> {
        /**
         * Reads the strings in the same order writeToParcel wrote them, since swapping either
         * order would silently mix up fields; the !! holds because every written field is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): BgmPrefixDto =
            BgmPrefixDto(parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<BgmPrefixDto?> = arrayOfNulls(size)
    }
}
