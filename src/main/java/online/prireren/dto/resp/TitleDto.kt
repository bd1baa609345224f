/*
 * Holds a title as ja and zh strings that kotlinx serialization can decode and Android can pass
 * through a Parcel; writeToParcel and CREATOR must handle the two strings in the same order, ja
 * first.
 */
package online.prireren.dto.resp

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TitleDto constructor(
    val ja: String = "",
    val zh: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ja)
        parcel.writeString(zh)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TitleDto> {
            override fun createFromParcel(parcel: Parcel): TitleDto {
                // The non-null assertions throw if a read slot holds null.
                return TitleDto(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TitleDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
