/*
 * Gathers static helpers in the companion of a class whose one instance method, zza, meets d2_2 by
 * returning k9_2.f.zza().zza(). The Compose helpers wrap a g_2 receiver through e_2.b or s0_2.c.
 * They also rebuild constraint longs through n1.b_2.a, and the oriented pair of these swaps field
 * pairs for non-horizontal layouts. A 6-bits-per-byte decoder has two parts: decodeBits pulls
 * single bits at mask positions, and decodeCompressed turns byte runs into text through
 * decodeTables using group-shift control characters. The platform helpers cache the instant-app
 * flag per application context under the companion lock, test main-thread identity, copy an
 * ancestor's hint into EditorInfo and open a URI with a VIEW intent.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import androidx.appcompat.widget.a1_2
import androidx.compose.animation.core.j1_2
import androidx.compose.animation.core.m_2
import androidx.compose.animation.core.p_2
import androidx.compose.animation.core.u_2
import androidx.compose.foundation.layout.z0_2
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.n3_2
import androidx.compose.ui.e_2
import androidx.compose.ui.g_2
import androidx.compose.ui.graphics.s0_2
import com.google.android.gms.internal.measurement.k9_2
import g6.d2_2
import g6.f2_2
import java.text.DecimalFormat
import online.prireren.composable.ClickableComposedModifier
import online.prireren.composable.ClickableUriModifier
import s0.c_2
import s0.d_2
import s0.f_2

class UiHelpers : d2_2 {

    override fun zza(): Any {
        val list = f2_2.a
        return k9_2.f.zza().zza()
    }

    companion object {
        @JvmField
        val groupTable0 = byteArrayOf(55, 56, 57, 58, 59, 60, 49, 50, 51, 52)
        @JvmField
        val groupTable1 = byteArrayOf(39, 40, 41, 42, 31, 32)
        @JvmField
        val groupTable2 = byteArrayOf(
            33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2)

        /**
         * Row 0 equals groupTable1, and rows 1 to 5 are consecutive six-entry slices of
         * groupTable2, so changing one of these tables needs the matching change in the other.
         */
        @JvmField
        val groupTables = arrayOf(
            byteArrayOf(39, 40, 41, 42, 31, 32),
            byteArrayOf(33, 34, 35, 36, 25, 26),
            byteArrayOf(27, 28, 29, 30, 19, 20),
            byteArrayOf(21, 22, 23, 24, 13, 14),
            byteArrayOf(15, 16, 17, 18, 7, 8),
            byteArrayOf(9, 10, 11, 12, 1, 2),
        )

        /**
         * There is one string per group 0 to 4. decodeCompressed picks a string by group and then
         * a character by byte value, and the codes FFF0 to FFF4 select groups by their offset from
         * FFF0, matching these five slots.
         */
        @JvmField
        val decodeTables = arrayOf(
            "",
            "",
            "",
            "",
            "",
        )

        /**
         * The first two arguments are c_2.e and c_2.f of offset, and the last two add f_2.d and
         * f_2.b of size to them, so a size whose components are zero gives matching first/third
         * and second/fourth arguments.
         */
        @JvmStatic
        fun rectFromOffsetAndSize(offset: Long, size: Long): d_2 =
            d_2(c_2.e(offset), c_2.f(offset), c_2.e(offset) + f_2.d(size), c_2.f(offset) + f_2.b(size))

        // Packs the bits of two floats into one long, the first in the high half
        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long =
            (val2.toBits().toLong() and 0xffffffffL) or (val1.toBits().toLong() shl 32)

        @JvmStatic
        fun g_2.withAlpha(alpha: Float): g_2 {
            // An alpha of exactly 1.0f returns the receiver itself and adds no s0_2.c layer; any
            // other value, including ones above 1 or below 0, is passed on unchanged.
            if (alpha == 1.0f) {
                return this
            }
            return s0_2.c(this, 0.0f, 0.0f, alpha, 0.0f, null, true, 126971)
        }

        @JvmStatic
        fun u_2.coerceFloatValue(targetValue: Float): Float =
            a(j1_2.a_5).e(m_2(0.0f), m_2(targetValue)).a

        @JvmStatic
        fun createFloatSpring(targetValue: Float): androidx.compose.animation.core.b_2<Float, m_2> =
            androidx.compose.animation.core.b_2(targetValue, j1_2.a_5, 0.01f)

        @JvmStatic
        fun assertMainThread() =
            n3_2.q(
                "Not in application's main thread",
                isOnMainThread()
            )

        /**
         * Only Vertical checks n1.a_2.h; every other orientation value takes the else branch and
         * checks n1.a_2.i. check throws IllegalStateException when the value equals Int.MAX_VALUE,
         * and the long message is built only then.
         */
        @JvmStatic
        fun checkScrollableConstraints(constraints: Long, orientation: androidx.compose.foundation.gestures.s0_2) {
            if (orientation == androidx.compose.foundation.gestures.s0_2.Vertical) {
                check(
                    n1.a_2.h(constraints) != Int.MAX_VALUE
                ) {
                    "Vertically scrollable component was measured with an infinity maximum height " +
                            "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                            "like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a " +
                            "header before the list of items please add a header as a separate item() before " +
                            "the main items() inside the LazyColumn scope. There are could be other reasons " +
                            "for this to happen: your ComposeView was added into a LinearLayout with some weight, " +
                            "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above the " +
                            "scrolling container."
                }
            } else {
                check(
                    n1.a_2.i(constraints) != Int.MAX_VALUE
                ) {
                    "Horizontally scrollable component was measured with an infinity maximum width " +
                            "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                            "like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header " +
                            "before the list of items please add a header as a separate item() before the main " +
                            "items() inside the LazyRow scope. There are could be other reasons for this to " +
                            "happen: your ComposeView was added into a LinearLayout with some weight, you " +
                            "applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above the " +
                            "scrolling container."
                }
            }
        }

        /**
         * Wraps the receiver through e_2.b with a ClickableComposedModifier carrying onClick;
         * goBrowser builds the same shape with a ClickableUriModifier holding a context and URI.
         */
        @JvmStatic
        fun g_2.clickableAction(
            onClick: q9.a_2,
        ): g_2 =
            e_2.b(
            this,
            ClickableComposedModifier(
                true,
                null,
                null,
                onClick,
            )
        )

        /**
         * Horizontal keeps the field order k, i, j, h; any other orientation swaps the k,i pair
         * with the j,h pair. Applying it twice gives back the input, and fromOrientedConstraints
         * performs the same mapping.
         */
        @JvmStatic
        fun toOrientedConstraints(constraints: Long, orientation: z0_2): Long =
            n1.b_2.a(
                if (orientation == z0_2.Horizontal) n1.a_2.k(constraints) else n1.a_2.j(constraints),
                if (orientation == z0_2.Horizontal) n1.a_2.i(constraints) else n1.a_2.h(constraints),
                if (orientation == z0_2.Horizontal) n1.a_2.j(constraints) else n1.a_2.k(constraints),
                if (orientation == z0_2.Horizontal) n1.a_2.h(constraints) else n1.a_2.i(constraints)
            )

        @JvmStatic
        fun p_2.newVectorInstance(): p_2 =
            c()

        @JvmStatic
        fun p_2.copyVector(): p_2 {
            val newVector = this.newVectorInstance()
            // The length comes from the new instance's b(), not the receiver's, so the copy relies
            // on c() returning a vector whose b() matches the receiver's length.
            val size = newVector.b()
            for (i in 0 until size) {
                newVector.e(i, this.a(i))
            }
            return newVector
        }

        // Bits 1, 2, 4 and 8 of mask keep the min width, max width, min height and max height of constraints;
        // otherwise the given widths are used and the heights become 0
        @JvmStatic
        fun copyConstraints(
            constraints: Long,
            minWidth: Int,
            maxWidth: Int,
            mask: Int,
        ): Long = n1.b_2.a(
            if ((mask and 1) != 0) n1.a_2.k(constraints) else minWidth,
            if ((mask and 2) != 0) n1.a_2.i(constraints) else maxWidth,
            if ((mask and 4) != 0) n1.a_2.j(constraints) else 0,
            if ((mask and 8) != 0) n1.a_2.h(constraints) else 0
        )

        @JvmField
        val emptyBytes = byteArrayOf()

        @JvmStatic
        @Synchronized
        fun isInstantApp(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val currentContext = cachedContext
            if (currentContext != null) {
                val currentInstantApp = cachedInstantApp
                if (currentInstantApp != null && currentContext === applicationContext) {
                    return currentInstantApp
                }
            }

            // Clearing the flag first means that if the PackageManager query throws, the cache
            // stays empty and the next call queries again.
            cachedInstantApp = null

            val isInstantApp = applicationContext.packageManager.isInstantApp
            cachedInstantApp = isInstantApp
            cachedContext = applicationContext
            return isInstantApp
        }

        @JvmField
        var cachedInstantApp: Boolean? = null
        @JvmField
        var cachedContext: Context? = null

        // Merges the low and high bit of each 3-bit group of flags
        @JvmStatic
        fun updateChangedFlags(input: Int): Int {
            // The 32 bits form 3-bit groups starting at bit 0: bit 0 of each group passes through,
            // bit 1 lands in lowBits and bit 2 in highBits, while bits 30 and 31 pass through
            // unchanged.
            val lowBits = 0x12492492 and input
            val highBits = 0x24924924 and input
            // Per group, the new bit 1 is bit1 OR bit2 and the new bit 2 is bit1 AND bit2.
            // Example: 0b100 gives lowBits 0 and highBits 4, so (4 shr 1) or 0 = 2 and (0 shl 1)
            // and 4 = 0, giving 0b010. Both 0b110 and 0b010 come out unchanged.
            return (input and 0xc9249249.toInt()) or
                    ((highBits shr 1) or lowBits) or
                    ((lowBits shl 1) and highBits)
        }

        // Collects the bits at the 1-based positions in mask, reading 6 bits per input byte
        @JvmStatic
        fun decodeBits(input: ByteArray, mask: ByteArray): Int {
            var spreadInput = 0
            for (i in mask.indices) {
                // A mask entry of 0 gives index -1, and one above 6 times input.size runs past the
                // array; both throw.
                val bitIndex = mask[i] - 1
                val value = input[bitIndex / 6]
                // Within a byte, position 1 is the 0x20 bit and position 6 the 0x01 bit, and the
                // first mask entry becomes the highest result bit. Example: input [0x20, 0x00]
                // with mask [1, 7] sets 1 shl 1 = 2, while position 7 reads the clear 0x20 bit of
                // byte 1, so the result is 2.
                spreadInput += (if (((1 shl (5 - bitIndex % 6)) and value.toInt()) == 0) 0 else 1) shl (mask.size - i - 1)
            }
            return spreadInput
        }

        /**
         * Reads length bytes from offset, looking each up in the current group's table. Characters
         * FFF0 to FFF9 and FFFB steer groups or embed numbers; anything else, FFFA and FFFC
         * included, is appended.
         */
        @JvmStatic
        fun decodeCompressed(buf: ByteArray, offset: Int, length: Int): String {
            val sb = StringBuilder()
            var i = offset
            // characters left before a temporary table switch ends, -1 while none is active
            var shiftLength = -1
            var currentGroup = 0
            var fallbackGroup = 0

            while (i < offset + length) {
                val currentValue = decodeTables[currentGroup][buf[i].toInt()]
                when (currentValue) {
                    '\uFFF0', '\uFFF1', '\uFFF2', '\uFFF3', '\uFFF4' -> {
                        fallbackGroup = currentGroup
                        // Shifts for one byte: shiftLength 1 drops to 0 at the loop bottom, the
                        // next byte is read in the new group, and then the shiftLength == 0 test
                        // restores fallbackGroup.
                        currentGroup = currentValue.code - 0xFFF0
                        shiftLength = 1
                    }
                    '\uFFF5' -> {
                        // The next two bytes are read in group 0 before returning to the previous
                        // group; FFF6 does the same for three.
                        shiftLength = 2
                        fallbackGroup = currentGroup
                        currentGroup = 0
                    }
                    '\uFFF6' -> {
                        shiftLength = 3
                        fallbackGroup = currentGroup
                        currentGroup = 0
                    }
                    '\uFFF7' -> {
                        // The net effect cancels any shift and makes group 0 the lasting group;
                        // the middle two assignments leave fallbackGroup as it was.
                        shiftLength = -1
                        currentGroup = fallbackGroup
                        fallbackGroup = currentGroup
                        currentGroup = 0
                    }
                    '\uFFF8' -> {
                        shiftLength = -1
                        currentGroup = 1
                    }
                    '\uFFF9' -> shiftLength = -1
                    '\uFFFB' -> {
                        // number packed into the next five bytes, 6 bits each
                        i++
                        var extraValue = buf[i].toInt() shl 24
                        i++
                        extraValue += buf[i].toInt() shl 18
                        i++
                        extraValue += buf[i].toInt() shl 12
                        i++
                        extraValue += buf[i].toInt() shl 6
                        i++
                        extraValue += buf[i].toInt()
                        // Bytes are added without masking, so the fields stay apart only while
                        // each byte is below 64. Example: bytes 0, 0, 0, 1, 2 give 1 shl 6 + 2 =
                        // 66, printed as 000000066. The whole escape counts as a single step of
                        // any active shift.
                        val df = DecimalFormat("000000000")
                        sb.append(df.format(extraValue.toLong()))
                    }

                    else -> sb.append(currentValue)
                }
                val nextShiftLength = shiftLength - 1
                // Only an exact 0 restores fallbackGroup; a counter cancelled to -1 keeps falling
                // and never triggers a restore.
                if (shiftLength == 0) {
                    currentGroup = fallbackGroup
                }
                i++
                shiftLength = nextShiftLength
            }

            // Only trailing FFFC characters are removed, so ones in the middle remain, and input
            // made only of FFFC yields an empty string.
            while (sb.isNotEmpty() && sb[sb.length - 1] == '\uFFFC') {
                sb.setLength(sb.length - 1)
            }
            return sb.toString()
        }

        @JvmStatic
        fun g_2.goBrowser(context: Context, uri: String): g_2 =
            e_2.b(
            this,
            ClickableUriModifier(
                true,
                null,
                null,
                context,
                uri,
            )
        )

        /**
         * Thread objects are compared by identity, so the result is true only on the main Looper's
         * thread; assertMainThread hands this result with its message to n3_2.q.
         */
        @JvmStatic
        fun isOnMainThread() =
            android.os.Looper.getMainLooper().thread === java.lang.Thread.currentThread()

        @JvmStatic
        fun createMutableIntState(initialValue: Int): ParcelableSnapshotMutableIntState =
            ParcelableSnapshotMutableIntState(initialValue)

        // Sets the hint of the nearest ancestor that provides one on the editor info
        @JvmStatic
        fun fillHintFromParent(view: View, info: EditorInfo, connection: InputConnection?) {
            // Does nothing without an InputConnection or when a hint is already present.
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                // The walk ends at the first parent that is not a View, or at the first a1_2,
                // whose a() value is copied even when it is null.
                while (parent is View) {
                    if (parent is a1_2) {
                        info.hintText = parent.a()
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun openBrowser(context: Context, uri: String) {
            // Only the empty string returns early; any other text, malformed or not, still reaches
            // Uri.parse and startActivity.
            if (uri == "") {
                return
            }
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(uri)
            var failed = 0
            // chromeFailed is cleared only if the first launch returns normally, and failed
            // becomes 1 only when the second launch also throws, so the Toast appears only after
            // both fail.
            var chromeFailed = 1
            try {
                // setPackage limits the VIEW intent to one app, and if it is absent startActivity
                // throws, which the empty catch turns into trying the next package on the same
                // Intent.
                intent.setPackage("com.android.chrome")
                context.startActivity(intent)
                chromeFailed = 0
            } catch (e: Exception) {
            }
            if (chromeFailed != 0) {
                try {
                    intent.setPackage("org.mozilla.firefox")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    failed = chromeFailed
                }
            }
            if (failed != 0) {
                Toast.makeText(context, 2131820597, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Unlike withAlpha, there is no shortcut here, so each call adds another s0_2.c layer.
         */
        @JvmStatic
        fun g_2.rotateBy180(): g_2 =
            s0_2.c(this, 0.0f, 0.0f, 0.0f, 180.0f, null, false, 130815)

        @JvmStatic
        fun fromOrientedConstraints(constraints: Long, orientation: z0_2): Long =
            if (orientation == z0_2.Horizontal)
                n1.b_2.a(
                    n1.a_2.k(constraints),
                    n1.a_2.i(constraints),
                    n1.a_2.j(constraints),
                    n1.a_2.h(constraints)
                )
            else
                n1.b_2.a(
                    n1.a_2.j(constraints),
                    n1.a_2.h(constraints),
                    n1.a_2.k(constraints),
                    n1.a_2.i(constraints)
                )

        /**
         * Both instances are created when the companion initializes, and they share all state,
         * since the class declares no instance fields.
         */
        @JvmField
        val sharedInstance: UiHelpers = UiHelpers()
        @JvmField
        val secondInstance: UiHelpers = UiHelpers()
    }
}
