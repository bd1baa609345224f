/*
 * Groups stateless formatting helpers for the UI with a free-port picker. One helper maps tag ids
 * to string and color resource ids, one turns milliseconds into a clock string, and one shortens
 * counts with a unit suffix. randomPort is computed once, when the object is first initialized,
 * and keeps that value afterwards.
 */
package online.prireren.utils

import android.content.Context
import dc.TagType
import online.prireren.R
import java.net.ServerSocket
import java.util.Random

object MiscUtils {
/**
 * Each recognised id adds one map whose "text" and "color" keys hold resource ids, in input order.
 * Unknown ids are skipped, a repeated id adds a repeated entry, and an empty or all-unknown list
 * gives an empty result.
 */
fun getTagStyles(tags: List<Int>): ArrayList<Map<String, Int>> {
    val styles: ArrayList<Map<String, Int>> = arrayListOf()

    for (i in tags) {
        if (i == TagType.TAG_MOVIE.id) {
            styles.add(mapOf("text" to R.string.tags_movie, "color" to R.color.tags_baha))
        } else if (i == TagType.TAG_SPECIAL.id) {
            styles.add(mapOf("text" to R.string.tags_special, "color" to R.color.tags_baha))
        } else if (i == TagType.TAG_VOCAL_ZH.id) {
            styles.add(mapOf("text" to R.string.tags_vocal_zh, "color" to R.color.tags_baha))
        } else if (i == TagType.TAG_MOVIE_ZH.id) {
            styles.add(mapOf("text" to R.string.tags_movie_zh, "color" to R.color.tags_baha))
        } else if (i == TagType.TAG_R18.id) {
            styles.add(mapOf("text" to R.string.tags_r18, "color" to R.color.tags_r18))
        } else if (i == TagType.TAG_MAINLAND.id) {
            styles.add(mapOf("text" to R.string.tags_mainland, "color" to R.color.tags_mainland))
        } else if (i == TagType.TAG_HMT.id) {
            styles.add(mapOf("text" to R.string.tags_hmt, "color" to R.color.tags_hmt))
        } else if (i == TagType.TAG_ORIGINAL.id) {
            styles.add(mapOf("text" to R.string.tags_original, "color" to R.color.tags_original))
        }
    }

    return styles
}

/**
 * Hours are not capped at 24. Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so
 * "01:02:05", while 125,000 ms has zero hours and gives "02:05".
 */
fun formatDuration(duration: Long): String {
    val hours = duration / (1000 * 60 * 60)
    val minutes = (duration % (1000 * 60 * 60)) / (1000 * 60)
    // Leftover milliseconds below a full second are dropped, so 59,999 ms gives "00:59".
    val seconds = (duration % (1000 * 60)) / 1000

    return if (hours == 0L) {
        String.format("%02d:%02d", minutes, seconds)
    } else {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}

fun formatCount(context: Context, count: Int): String {
    // Values are truncated, never rounded: 1999 gives 1 plus popular_thousand, 15,600 gives 1 plus
    // popular_ten_thousand; counts below 1000, negatives included, print unchanged.
    val isThousands = (count >= 1000 && count < 10000)
    val isTenThousands = (count >= 10000 && count < 1000000000)
    val isBillions = (count >= 1000000000)

    return when {
        isThousands -> {
            val result = Math.floor(count / 1000.0)
            return result.toInt().toString() + context.getString(R.string.popular_thousand)
        }
        isTenThousands -> {
            // Example: 123,456 gives 12 plus popular_ten_thousand, and 999,999,999 gives 99999
            // plus the same suffix.
            val result = Math.floor(count / 10000.0)
            return result.toInt().toString() + context.getString(R.string.popular_ten_thousand)
        }
        isBillions -> {
            // Int tops out at 2,147,483,647, so this branch only ever yields 1 or 2 before
            // popular_ten_million.
            val result = Math.floor(count / 1000000000.0)
            return result.toInt().toString() + context.getString(R.string.popular_ten_million)
        }
        else -> count.toString()
    }
}

// 随机选取一个可绑定的端口（不小于 10000）
val randomPort: Int = run {
    val random = Random()
    var port = -1

    // The condition both rejects draws below 10000 and retries after a failed bind, because a
    // failure sets port back to -1.
    while (port < 10000) {
        port = random.nextInt(65536)

        try {
            // Opening and then closing a ServerSocket is the test: the port is kept only if the
            // bind succeeds.
            val serverSocket = ServerSocket(port)
            serverSocket.close()
        } catch (e: Exception) {
            // 端口不可用，重新开始
            port = -1
        }
    }

    port
}
}
