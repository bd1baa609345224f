/*
 * Pairs an id with a nested message object, for kotlinx.serialization and for Android Parcel
 * transfer, where the message travels inside the same parcel instead of as a separate parcelable.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAnnounceDto(
    val id: String = "",
    val msg: ConfigAnnounceMsgDto = ConfigAnnounceMsgDto(),
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ConfigAnnounceMsgDto.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The message's fields follow the id directly, so the constructor must read them with the
        // message CREATOR right after the id.
        msg.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAnnounceDto> = object : Parcelable.Creator<ConfigAnnounceDto> {
            override fun createFromParcel(parcel: Parcel) = ConfigAnnounceDto(parcel)
            override fun newArray(size: Int): Array<ConfigAnnounceDto?> = arrayOfNulls(size)
        }
    }
}
