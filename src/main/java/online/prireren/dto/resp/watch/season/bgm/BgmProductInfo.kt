/*
 * Pairs a key string with a value string, decoded with kotlinx serialization with empty-string
 * defaults and passed through Android Parcels.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BgmProductInfo(
    val key: String = "",
    val value: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BgmProductInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BgmProductInfo> {
        /**
         * Reads key then value to mirror the write order in writeToParcel; both writes come from
         * non-null fields, so the !! assertions hold.
         */
        override fun createFromParcel(parcel: Parcel): BgmProductInfo =
            BgmProductInfo(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<BgmProductInfo?> = arrayOfNulls(size)
    }
}
