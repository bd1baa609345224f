/*
 * Holds WebView settings that kotlinx.serialization decodes from snake_case JSON keys, with each
 * absent key falling back to its default. It also travels between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the five fields in the same
 * order, with booleans stored as 1 or 0 ints.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigWebViewDto(
    val debug: Boolean = false,
    @SerialName("javascript")
    val javaScript: Boolean = false,
    @SerialName("image_suffix")
    val imageSuffix: List<String> = emptyList(),
    @SerialName("image_hidden_reg")
    val imageHiddenReg: String = "$^",
    @SerialName("allowed_domain_reg")
    val allowedDomainReg: String = "$^",
) : Parcelable {

    companion object  {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigWebViewDto> {
            // Reads the fields back in exactly the order writeToParcel wrote them, and any nonzero
            // int counts as true.
            override fun createFromParcel(parcel: Parcel) = ConfigWebViewDto(
                debug = parcel.readInt()!=0,
                javaScript = parcel.readInt()!=0,
                imageSuffix = parcel.createStringArrayList()!!,
                imageHiddenReg = parcel.readString()!!,
                allowedDomainReg = parcel.readString()!!,
            )
            override fun newArray(size: Int): Array<ConfigWebViewDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (debug) 1 else 0)
        out.writeInt(if (javaScript) 1 else 0)
        // This is written as a string list so createStringArrayList can rebuild it, and the !! on
        // read relies on a non-null list having been written here.
        out.writeStringList(imageSuffix)
        out.writeString(imageHiddenReg)
        out.writeString(allowedDomainReg)
    }
}
