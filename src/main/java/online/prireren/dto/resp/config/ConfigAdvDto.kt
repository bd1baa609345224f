/*
 * Holds a config entry with four fields that kotlinx.serialization can decode and that can pass
 * through an Android Parcel, where the fields are written and read back one by one in a single
 * fixed order.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAdvDto(
    val way: Int = 1,
    val pic: String = "",
    val url: String? = null,
    val vid: String? = null,
) : Parcelable {
    /**
     * Reads in writeToParcel's order, an int and then three strings; the !! on pic matches its
     * non-null type, so a parcel holding null there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(way)
        dest.writeString(pic)
        dest.writeString(url)
        dest.writeString(vid)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAdvDto> = object : Parcelable.Creator<ConfigAdvDto> {
            override fun createFromParcel(parcel: Parcel) = ConfigAdvDto(parcel)
            override fun newArray(size: Int): Array<ConfigAdvDto?> = arrayOfNulls(size)
        }
    }
}
