/*
 * Holds a message as two strings plus a map of named emote entries, decodable with
 * kotlinx.serialization and passable through an Android Parcel. writeToParcel and the parcel
 * constructor must follow the same order: the two strings, then the entry count, then each key
 * followed by that emote's own fields.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAnnounceMsgDto(
    val ja: String = "",
    val zh: String = "",
    val emote: Map<String, ConfigAnnounceMsgEmoteDto> = emptyMap(),
) : Parcelable {
    // Keys are taken from the parcel as they are, without a null check.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableMapOf<String?, ConfigAnnounceMsgEmoteDto>().apply {
            // The count written first sets how many pairs are read. For example, two emotes are
            // laid out as 2, key1, fields1, key2, fields2, and an empty map is just 0.
            repeat(parcel.readInt()) {
                val key = parcel.readString()
                val value = ConfigAnnounceMsgEmoteDto.CREATOR.createFromParcel(parcel)
                put(key, value)
            }
        } as Map<String, ConfigAnnounceMsgEmoteDto>
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ja)
        dest.writeString(zh)
        // Writing the size before the entries lets the constructor know how many key and value
        // pairs follow.
        dest.writeInt(emote.size)
        emote.forEach { (key, value) ->
            dest.writeString(key)
            value.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAnnounceMsgDto> = object : Parcelable.Creator<ConfigAnnounceMsgDto> {
            override fun createFromParcel(parcel: Parcel) = ConfigAnnounceMsgDto(parcel)
            override fun newArray(size: Int): Array<ConfigAnnounceMsgDto?> = arrayOfNulls(size)
        }
    }
}
