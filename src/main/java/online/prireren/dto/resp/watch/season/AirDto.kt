/*
 * Carries optional year, week and time values, decoded by kotlinx.serialization with absent keys
 * left null, and passed through a Parcel in the fixed order year, week, time that both sides must
 * follow.
 */
package online.prireren.dto.resp.watch.season

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AirDto(
    val year: String? = null,
    val week: Int? = null,
    val time: String? = null
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.year)
        // A presence flag precedes the nullable week value
        val week = this.week
        if (week == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(week)
        }
        dest.writeString(this.time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AirDto> = object : Parcelable.Creator<AirDto> {

            override fun createFromParcel(parcel: Parcel): AirDto = AirDto(
                year = parcel.readString(),
                week = if (parcel.readInt() == 0) null else parcel.readInt(),
                time = parcel.readString()
            )

            override fun newArray(size: Int): Array<out AirDto?> = arrayOfNulls(size)

        }
    }

}
