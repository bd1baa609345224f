/*
 * Describes a character with its actors, id, name, pic and relation, read from JSON by
 * kotlinx.serialization and sent through Parcels. Actors are nested without separate parcel
 * markers: writeToParcel writes a count and then each actor's fields inline, and CREATOR reads the
 * count and rebuilds that many actors before the scalar fields. Both sides must therefore keep the
 * same order. Equality and hashing compare all five properties, with actors compared element by
 * element.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class BgmCharacterDto(
    val actors: List<BgmActorDto>,
    val id: Long = 0L,
    val name: String = "",
    val pic: String = "",
    val relation: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size prefix tells the reader how many actor records follow; an empty list writes 0
        // and reads back as an empty list.
        out.writeInt(this.actors.size)
        this.actors.forEach { actor ->
            actor.writeToParcel(out, flags)
        }
        out.writeLong(this.id)
        out.writeString(this.name)
        out.writeString(this.pic)
        out.writeString(this.relation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BgmCharacterDto> = object : Parcelable.Creator<BgmCharacterDto> {
            override fun createFromParcel(parcel: Parcel): BgmCharacterDto {
                return BgmCharacterDto(
                    List(parcel.readInt()) { BgmActorDto.CREATOR.createFromParcel(parcel) },
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<BgmCharacterDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BgmCharacterDto) {
            return false
        }
        val dto: BgmCharacterDto = other
        if (this.actors != dto.actors) {
            return false
        }
        if (this.id != dto.id) {
            return false
        }
        if (this.name != dto.name) {
            return false
        }
        if (this.pic != dto.pic) {
            return false
        }
        if (this.relation != dto.relation) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = this.actors.hashCode()
        result = result * 31 + this.id.hashCode()
        result = result * 31 + this.name.hashCode()
        result = result * 31 + this.pic.hashCode()
        return result * 31 + this.relation.hashCode()
    }

    override fun toString(): String {
        return "BgmCharacterDto(actors=" + this.actors + ", id=" + this.id + ", name=" + this.name +
                ", pic=" + this.pic + ", relation=" + this.relation + ")"
    }
}
