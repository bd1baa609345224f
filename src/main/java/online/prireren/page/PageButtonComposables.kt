/*
 * Provides four shared composable lambdas, each drawing one string resource through j3_2.b. The
 * two buttonLabel lambdas take a u1_2 value plus the composer and flags, and draw their text with
 * every style slot at its default. The two textLabel lambdas take only the composer and flags, and
 * draw at size 18 with weight b0_2.G. Each is created once when the object initialises and is
 * exposed as a static field through @JvmField.
 */
package online.prireren.page

import androidx.compose.material3.j3_2
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.n3_2

object PageButtonComposables {
    /**
     * Key 2138096439. Each of the four lambdas passes its own key to composableLambdaInstance, and
     * all four keys differ.
     */
    @JvmField
    val buttonLabelOneLambda: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        2138096439,
        false,
        fun (
            it: androidx.compose.foundation.layout.u1_2,
            composer: androidx.compose.runtime.i_2,
            changed: Int
        ) {
            // With the 0x51 mask, changed = 16 gives 16 and leaves the choice to composer.q(),
            // while changed = 17 gives 17 and always draws.
            if ((changed and 0x51) != 16 || !composer.q()) {
                // Only this resource id and the lambda key set buttonLabelOne apart from
                // buttonLabelTwo; every other j3_2.b argument is identical.
                val textId = 2131820827
                val parseCompose =
                    n3_2.H(textId, composer)
                j3_2.b(
                    parseCompose,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
            } else {
                composer.v()
            }
        }
    )
    @JvmField
    val textLabelOneLambda: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        -952280669,
        false,
        fun (
            composer: androidx.compose.runtime.i_2,
            changed: Int
        ) {
            // Two-argument form with the 0xb mask: changed = 2 may skip through composer.v(),
            // while changed = 10 gives 10 and always draws.
            if ((changed and 0xb) != 2 || !composer.q()) {
                val textId = 2131820830
                val parseCompose =
                    n3_2.H(textId, composer)
                // Weight and size fill the sixth and fourth slots of j3_2.b. The flag arguments
                // 199680 and 131030 also differ from the button labels' 0 and 131070, so moving a
                // call between the two forms means moving those values with it.
                val fontWeight = androidx.compose.ui.text.font.b0_2.G
                val fontSize = androidx.compose.foundation.o_2.o(18)
                j3_2.b(
                    parseCompose,
                    null,
                    0L,
                    fontSize,
                    null,
                    fontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    131030
                )
            } else {
                composer.v()
            }
        }
    )
    @JvmField
    val buttonLabelTwoLambda: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        1469470375,
        false,
        fun (
            it: androidx.compose.foundation.layout.u1_2,
            composer: androidx.compose.runtime.i_2,
            changed: Int
        ) {
            if ((changed and 0x51) != 16 || !composer.q()) {
                // Resource 2131820834 takes the place of 2131820827; everything else matches
                // buttonLabelOne.
                val textId = 2131820834
                val parseCompose =
                    n3_2.H(textId, composer)
                j3_2.b(
                    parseCompose,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
            } else {
                composer.v()
            }
        }
    )
    @JvmField
    val textLabelTwoLambda: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        -1620906733,
        false,
        fun (
            composer: androidx.compose.runtime.i_2,
            changed: Int
        ) {
            if ((changed and 0xb) != 2 || !composer.q()) {
                // Same as textLabelOne except for key -1620906733 and resource 2131820835.
                val textId = 2131820835
                val parseCompose =
                    n3_2.H(textId, composer)
                val fontWeight = androidx.compose.ui.text.font.b0_2.G
                val fontSize = androidx.compose.foundation.o_2.o(18)
                j3_2.b(
                    parseCompose,
                    null,
                    0L,
                    fontSize,
                    null,
                    fontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    131030
                )
            } else {
                // Skipped path: only composer.v() is called, and no text is drawn.
                composer.v()
            }
        }
    )
}
