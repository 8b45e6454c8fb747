// Stand-in for an optimiser-made lambda class that compose-ui does not ship: the start alignment of
// Arrangement.spacedBy(…, Alignment.Start), and the outlined throw of an exhaustive `when`.
package androidx.compose.ui.platform

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

class `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(private val classId: Byte) :
    (Int, LayoutDirection) -> Int {
    override fun invoke(size: Int, layoutDirection: LayoutDirection): Int = Alignment.Start.align(0, size, layoutDirection)

    companion object {
        @JvmStatic
        fun `m$1`(): Nothing = throw NoWhenBranchMatchedException()
    }
}
