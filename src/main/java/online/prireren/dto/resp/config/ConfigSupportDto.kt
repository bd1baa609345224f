/*
 * Carries two support strings, argument and privacy, which default to empty when absent from
 * serialized input, and can be written to and rebuilt from an Android Parcel.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class ConfigSupportDto(
        val argument:String = "",
        val privacy:String = ""
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ConfigSupportDto> = object : Parcelable.Creator<ConfigSupportDto> {
            override fun createFromParcel(parcel: Parcel): ConfigSupportDto {
                // Reads argument then privacy, matching writeToParcel's order; the !! depends on
                // both having been written as non-null strings, which holds because the properties
                // are non-nullable.
                return ConfigSupportDto(
                        argument = parcel.readString()!!,
                        privacy = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ConfigSupportDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0


    override fun equals(other:Any?):Boolean{
        if (this === other) return true
        if (other !is ConfigSupportDto) return false

        if (argument != other.argument) return false
        if (privacy != other.privacy) return false

        return true
    }

    /**
     * Combines both strings with the 31 multiplier, so swapping argument and privacy usually
     * changes the hash, consistent with equals comparing each field separately.
     */
    override fun hashCode():Int{
        var result = argument.hashCode()
        result = 31 * result + privacy.hashCode()
        return result
    }

    override fun toString():String{
        return "ConfigSupportDto(argument=$argument, privacy=$privacy)"
    }

    override fun writeToParcel(out:Parcel, flags:Int){
        out.writeString(argument)
        out.writeString(privacy)
    }
}
