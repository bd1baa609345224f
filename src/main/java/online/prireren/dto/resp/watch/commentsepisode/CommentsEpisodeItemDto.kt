/*
 * Holds one episode comment with its author details, emote map and nested replies, and parcels the
 * whole tree by hand. Each collection is written as a count followed by its entries, and
 * createFromParcel reads them back in exactly that order, delegating each emote value and each
 * reply to the matching writer and CREATOR.
 */
package online.prireren.dto.resp.watch.commentsepisode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CommentsEpisodeItemDto(
    val avatar: String = "",
    val comment: String = "",
    val emote: Map<String, CommentsEpisodeEmoteDto> = emptyMap(),
    val sign: String = "",
    val homepage: String = "",
    val reply: List<CommentsEpisodeItemDto> = emptyList(),
    val time: Long = 0,
    val username: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatar)
        out.writeString(comment)
        // The size prefix tells createFromParcel how many key/value pairs to read; an empty map
        // writes only the zero.
        out.writeInt(emote.size)
        emote.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        out.writeString(sign)
        out.writeString(homepage)
        out.writeInt(reply.size)
        // Replies are written inline by recursion, so two replies that each have one reply are
        // laid out as count 2, the first reply's fields with its own count 1, then the second
        // reply the same way.
        reply.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeLong(time)
        out.writeString(username)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CommentsEpisodeItemDto> = object : Parcelable.Creator<CommentsEpisodeItemDto> {


            override fun createFromParcel(parcel: Parcel): CommentsEpisodeItemDto {
                val avatar = parcel.readString()!!
                val comment = parcel.readString()!!
                val emoteSize = parcel.readInt()
                val emote = buildMap(emoteSize) {
                    repeat(emoteSize) {
                        val key = parcel.readString()!!
                        val value = CommentsEpisodeEmoteDto.CREATOR.createFromParcel(parcel)
                        put(key, value)
                    }
                }
                val sign = parcel.readString()!!
                val homepage = parcel.readString()!!
                val replySize = parcel.readInt()
                val reply = buildList(replySize) {
                    repeat(replySize) {
                        // The recursive read consumes exactly the fields that one nested
                        // writeToParcel produced, so the parcel is left at the start of the next
                        // reply.
                        val value = CommentsEpisodeItemDto.CREATOR.createFromParcel(parcel)
                        add(value)
                    }
                }
                val time = parcel.readLong()
                val username = parcel.readString()!!

                return CommentsEpisodeItemDto(
                    avatar = avatar,
                    comment = comment,
                    emote = emote,
                    sign = sign,
                    homepage = homepage,
                    reply = reply,
                    time = time,
                    username = username,
                )
            }

            override fun newArray(size: Int): Array<CommentsEpisodeItemDto?> =
                kotlin.arrayOfNulls(size)
        }
    }
}
