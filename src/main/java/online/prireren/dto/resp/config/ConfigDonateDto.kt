/*
 * Holds a type and an address string from config, with each missing key defaulting to an empty
 * string. The record is carried across Android components by writing the two strings in order and
 * reading them back in the same order.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigDonateDto(
    val type: String = "",
    val address: String = "",
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigDonateDto> = object : Parcelable.Creator<ConfigDonateDto> {
            override fun createFromParcel(parcel: Parcel): ConfigDonateDto {
                // Reading address before type would swap the two values, because the parcel stores
                // only their order.
                return ConfigDonateDto(
                    type = parcel.readString()!!,
                    address = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ConfigDonateDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
