/*
 * Holds a rating summary with nested counts, usable with kotlinx.serialization and passable
 * through Android Parcels; the defaults let absent JSON keys decode as zero values.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BgmRatingDto(
    val count: BgmRatingCountDto = BgmRatingCountDto(),
    val rank: Long = 0L,
    val score: Double = 0.0,
    val total: Long = 0L
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; count comes first and is stored
     * inline with no null marker, so both sides must change together.
     */
    constructor(parcel: Parcel) : this(
        BgmRatingCountDto.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        count.writeToParcel(parcel, flags)
        parcel.writeLong(rank)
        parcel.writeDouble(score)
        parcel.writeLong(total)
    }

    /**
     * Zero means no file descriptors are flattened into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BgmRatingDto> = object : Parcelable.Creator<BgmRatingDto> {
            override fun createFromParcel(parcel: Parcel): BgmRatingDto {
                return BgmRatingDto(parcel)
            }

            override fun newArray(size: Int): Array<BgmRatingDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
