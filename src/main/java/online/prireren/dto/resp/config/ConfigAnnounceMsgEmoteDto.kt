/*
 * Holds one config record of strings, optional integer sizes and a style list. Missing JSON keys
 * fall back to the constructor defaults during kotlinx.serialization decoding. The record can also
 * be passed between Android components as a Parcelable: writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order, since a parcel carries no field names.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAnnounceMsgEmoteDto(
    val type: String = "",
    val text: String = "",
    val src: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val url: String? = null,
    val way: Int? = null,
    val color: String? = null,
    val styles: List<String>? = null,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(text)
        out.writeString(src)
        // A nullable Int is stored as a presence flag and then the value, which createFromParcel
        // reads back in the same way. For example, a null width writes just 0, while a width of 48
        // writes 1 and then 48. The same pattern is used for height and way.
        if (width == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(width)
        }

        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height)
        }
        out.writeString(url)
        if (way == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(way)
        }
        out.writeString(color)
        // A null list is written as length -1, and createStringArrayList turns that back into null
        // rather than an empty list.
        out.writeStringList(styles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAnnounceMsgEmoteDto> =
            object : Parcelable.Creator<ConfigAnnounceMsgEmoteDto> {
                override fun createFromParcel(parcel: Parcel): ConfigAnnounceMsgEmoteDto {
                    // Reads follow the write order exactly: type, text, src, width, height, url,
                    // way, color, styles. Reading one field out of step would shift every field
                    // after it. The !! on type and text holds for parcels written by
                    // writeToParcel, because those fields are non-null.
                    return ConfigAnnounceMsgEmoteDto(
                        type = parcel.readString()!!,
                        text = parcel.readString()!!,
                        src = parcel.readString(),
                        width = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        height = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        url = parcel.readString(),
                        way = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        color = parcel.readString(),
                        styles = parcel.createStringArrayList(),
                    )
                }

                override fun newArray(size: Int): Array<ConfigAnnounceMsgEmoteDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
