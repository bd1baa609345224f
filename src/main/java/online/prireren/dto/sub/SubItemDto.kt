/*
 * Represents one timed subtitle entry with start, end and text, usable with kotlinx.serialization
 * and passable through Android Parcels; SubListDto wraps a list of these.
 */
package online.prireren.dto.sub

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SubItemDto(
    val start: Long,
    val end: Long,
    val content: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!
    )

    /**
     * The write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubItemDto> = object : Parcelable.Creator<SubItemDto> {
            override fun createFromParcel(parcel: Parcel): SubItemDto {
                return SubItemDto(parcel)
            }

            override fun newArray(size: Int): Array<SubItemDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
