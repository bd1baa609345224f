/*
 * Holds a user's profile fields plus a ready flag, decodable with kotlinx serialization and
 * passable through an Android Parcel. writeToParcel and CREATOR must keep the same field order,
 * because Parcel values are read back by position.
 */
package online.prireren.dto.resp.bgm.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BgmUserResp(
    val avatar: String = "",
    val nickname: String = "", val sign: String = "",
    val type: Int = 0, val uid: Int = 0, val homepage: String = "",
    val ready: Boolean = false
) : Parcelable {
    /**
     * Builds a new instance with ready set to true and every other field copied; the receiver
     * itself is left unchanged.
     */
    fun withReady(): BgmUserResp {
        return BgmUserResp(
            avatar, nickname, sign, type, uid, homepage, true
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(sign)
        parcel.writeInt(type)
        parcel.writeInt(uid)
        parcel.writeString(homepage)
        // The flag is written as 1 or 0, and CREATOR treats any nonzero int as true.
        parcel.writeInt(if (ready) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BgmUserResp> {
            override fun createFromParcel(parcel: Parcel): BgmUserResp {
                return BgmUserResp(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BgmUserResp?> {
                return arrayOfNulls(size)
            }
        }
    }

}
