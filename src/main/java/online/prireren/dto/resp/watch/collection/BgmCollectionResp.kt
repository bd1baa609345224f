/*
 * Carries a collection entry decoded from JSON (comment, private flag, stars, status, tags) plus a
 * mutable ready flag, and passes it between Android components as a Parcelable. copyReady produces
 * a copy with ready set to true and every other field kept. CREATOR reads fields in the same order
 * writeToParcel writes them, storing booleans as 1 or 0 ints.
 */
package online.prireren.dto.resp.watch.collection

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BgmCollectionResp(
    val comment: String = "",
    @SerialName("private")
    val `private`: Boolean = false,
    val stars: Int = 0,
    val status: Int = 0,
    val tags: List<String> = emptyList(),
    var ready: Boolean = false,
) : Parcelable {
    companion object {
        fun copyReady(resp: BgmCollectionResp): BgmCollectionResp {
            // Arguments are positional, so this depends on the constructor's parameter order and
            // gives the same result as resp.copy(ready = true).
            return BgmCollectionResp(resp.comment, resp.`private`,resp.stars,resp.status,resp.tags,true)
        }
        @JvmField
        val CREATOR = object : Parcelable.Creator<BgmCollectionResp> {
            // The order must stay comment, private, stars, status, tags, ready to match
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) =  BgmCollectionResp(
                comment = parcel.readString()!!,
                `private` = parcel.readInt()!=0,
                stars = parcel.readInt(),
                status = parcel.readInt(),
                tags = parcel.createStringArrayList()!!,
                ready = parcel.readInt()!=0,
            )
            override fun newArray(size: Int): Array<BgmCollectionResp?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(comment)
        out.writeInt(if (`private`) 1 else 0)
        out.writeInt(stars)
        out.writeInt(status)
        out.writeStringList(tags)
        // ready is parceled as well, so a value made by copyReady still reads true after passing
        // through a Parcel.
        out.writeInt(if (ready) 1 else 0)
    }


}
