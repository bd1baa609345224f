/*
 * Holds how many ratings fell on each score from 1 to 10, decoded from an object whose keys are
 * the score numbers as strings, with absent scores counted as zero. The same ten Longs travel
 * through Android Parcels, written and read strictly from score 1 up to score 10.
 */
package online.prireren.dto.resp.watch.season.bgm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BgmRatingCountDto(
    @SerialName("1") val scoreCount1: Long = 0,
    @SerialName("2") val scoreCount2: Long = 0,
    @SerialName("3") val scoreCount3: Long = 0,
    @SerialName("4") val scoreCount4: Long = 0,
    @SerialName("5") val scoreCount5: Long = 0,
    @SerialName("6") val scoreCount6: Long = 0,
    @SerialName("7") val scoreCount7: Long = 0,
    @SerialName("8") val scoreCount8: Long = 0,
    @SerialName("9") val scoreCount9: Long = 0,
    @SerialName("10") val scoreCount10: Long = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    // Labels each count by its score, as in the serial names.
    override fun toString(): String =
        "BgmRatingCountDto(1=$scoreCount1, 2=$scoreCount2, 3=$scoreCount3, 4=$scoreCount4, 5=$scoreCount5, " +
            "6=$scoreCount6, 7=$scoreCount7, 8=$scoreCount8, 9=$scoreCount9, 10=$scoreCount10)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(scoreCount1)
        out.writeLong(scoreCount2)
        out.writeLong(scoreCount3)
        out.writeLong(scoreCount4)
        out.writeLong(scoreCount5)
        out.writeLong(scoreCount6)
        out.writeLong(scoreCount7)
        out.writeLong(scoreCount8)
        out.writeLong(scoreCount9)
        out.writeLong(scoreCount10)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BgmRatingCountDto> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BgmRatingCountDto> {
        /**
         * Each readLong fills the next constructor parameter by position, so reading follows the
         * score 1 to 10 write order; reordering either side would shift counts between scores.
         */
        override fun createFromParcel(parcel: Parcel): BgmRatingCountDto =
            BgmRatingCountDto(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
                parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
                parcel.readLong())
        override fun newArray(size: Int): Array<BgmRatingCountDto?> = arrayOfNulls(size)
    }
}
