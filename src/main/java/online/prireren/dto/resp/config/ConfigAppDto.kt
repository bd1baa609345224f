/*
 * Holds version, md5 and url strings from config, with each missing JSON key defaulting to an
 * empty string. The Parcelable side writes the three strings in order and CREATOR reads them back
 * in that same order.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAppDto(
    val version: String = "",
    val md5: String = "",
    val url: String = "",
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
        out.writeString(md5)
        out.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAppDto> = object : Parcelable.Creator<ConfigAppDto> {
            override fun createFromParcel(parcel: Parcel): ConfigAppDto {
                // The !! calls hold for parcels from writeToParcel, because all three fields are
                // non-null strings.
                return ConfigAppDto(
                    version = parcel.readString()!!,
                    md5 = parcel.readString()!!,
                    url = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ConfigAppDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
