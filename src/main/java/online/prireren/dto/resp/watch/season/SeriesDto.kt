/*
 * Carries a series icon string that kotlinx.serialization can decode and that can also pass
 * through an Android Parcel, where the write and read sides must handle the same single string.
 */
package online.prireren.dto.resp.watch.season

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SeriesDto(
    val icon: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SeriesDto> {
            override fun createFromParcel(parcel: Parcel): SeriesDto {
                // The non-null assertion relies on writeToParcel always writing a non-null icon.
                val icon = parcel.readString()!!
                return SeriesDto(icon)
            }

            override fun newArray(size: Int): Array<SeriesDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
    }


}
