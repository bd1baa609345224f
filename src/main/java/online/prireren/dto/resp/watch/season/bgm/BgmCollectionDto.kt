/*
 * Holds five collection-state counters, decoded from JSON and moved through Parcels as five longs
 * in a fixed order. The on_hold JSON key maps to onHold, and @JvmField exposes every counter to
 * Java as a plain public field. A missing key leaves that counter at 0.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BgmCollectionDto(
    @JvmField
    val collect: Long = 0L,
    @JvmField
    val doing: Long = 0L,
    @JvmField
    val dropped: Long = 0L,
    @SerialName("on_hold")
    @JvmField
    val onHold: Long = 0L,
    @JvmField
    val wish: Long = 0L
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order collect, doing, dropped, onHold, wish is the contract with createFromParcel, whose
     * positional arguments follow the constructor's parameter order. Because all five values are
     * longs, swapping two writes would silently swap counts instead of failing.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.collect)
        out.writeLong(this.doing)
        out.writeLong(this.dropped)
        out.writeLong(this.onHold)
        out.writeLong(this.wish)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BgmCollectionDto> = object : Parcelable.Creator<BgmCollectionDto> {
            override fun createFromParcel(parcel: Parcel): BgmCollectionDto {
                return BgmCollectionDto(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<BgmCollectionDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BgmCollectionDto) {
            return false
        }
        val dto: BgmCollectionDto = other
        if (this.collect != dto.collect) {
            return false
        }
        if (this.doing != dto.doing) {
            return false
        }
        if (this.dropped != dto.dropped) {
            return false
        }
        if (this.onHold != dto.onHold) {
            return false
        }
        return this.wish == dto.wish
    }

    override fun hashCode(): Int {
        var result = this.collect.hashCode()
        // Folds two mixing steps into one line; for collect 1, doing 2 and dropped 3 this gives
        // (1*31+2)*31+3 = 1026 before onHold and wish are mixed in.
        result = (result * 31 + this.doing.hashCode()) * 31 + this.dropped.hashCode()
        result = result * 31 + this.onHold.hashCode()
        return result * 31 + this.wish.hashCode()
    }

    override fun toString(): String {
        return "BgmCollectionDto(collect=" + this.collect + ", doing=" + this.doing +
                ", dropped=" + this.dropped + ", onHold=" + this.onHold + ", wish=" + this.wish + ")"
    }
}
