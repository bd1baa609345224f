/*
 * Holds subscribedBadge, a shared composable lambda that draws one short label on
 * AppColors.labelBackground; its text always comes from string resource 2131820930, whatever title
 * is passed.
 */
package online.prireren.page

import androidx.compose.material3.j3_2
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.n3_2
import online.prireren.ui.theme.AppColors

/**
 * Item Composable 常量集合
 */
object ItemComposables {
    @JvmField
    val subscribedBadge: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        1537123148,
        false
    ) { title: String, composer: androidx.compose.runtime.i_2, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.q()) {
            val text = n3_2.H(
                2131820930,
                composer
            )
            // Color resource 2131099906 is also the text color of the cover tag badges.
            val textColor = c1.b_2.a(
                2131099906,
                composer
            )
            val fontSize = androidx.compose.foundation.o_2.o(10)
            val a = androidx.compose.foundation.layout.i1_2.j(
                androidx.compose.ui.g_2.a_2.c,
                0.0f,
                1.0f,
                0.0f,
                0.0f,
                13
            )
            // padding (2.0) serves twice: as the g_2.a shape argument for the background and in
            // the first and third slots of the outer i1_2.j. The modifier a applies 1.0 in the
            // second slot before the background.
            val background = AppColors.labelBackground
            val padding = 2.0f
            j3_2.b(
                text,
                androidx.compose.foundation.layout.i1_2.j(
                    androidx.compose.foundation.i_2.b(a, background, i0.g_2.a(padding)),
                    padding,
                    0.0f,
                    padding,
                    0.0f,
                    10
                ),
                textColor,
                fontSize,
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
                3072,
                0,
                131056
            )
        } else {
            composer.v()
        }
    }
}
