/*
 * Carries an actor's numeric id and name, decoded by kotlinx.serialization and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR must agree on field order.
 * Equality and hashing compare both fields by value.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class BgmActorDto(
    val id: Long = 0L,
    val name: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id then name, the order createFromParcel reads them back. BgmCharacterDto calls this
     * directly to inline each actor into its own parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BgmActorDto> = object : Parcelable.Creator<BgmActorDto> {
            override fun createFromParcel(parcel: Parcel): BgmActorDto {
                return BgmActorDto(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BgmActorDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BgmActorDto) {
            return false
        }
        val dto: BgmActorDto = other
        if (this.id != dto.id) {
            return false
        }
        if (this.name != dto.name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: id 2 hashes to 2, giving 2*31 plus the name's hash, so equal objects hash
        // equally.
        val result = this.id.hashCode()
        return result * 31 + this.name.hashCode()
    }

    override fun toString(): String {
        return "BgmActorDto(id=" + this.id + ", name=" + this.name + ")"
    }
}
