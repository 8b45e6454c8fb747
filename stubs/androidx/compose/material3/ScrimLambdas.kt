// Stand-in for an optimiser-made lambda class that material3 does not ship: the draw block of the
// outlined text field's container, which draws the field's content.
package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Ignores labelSize and padding; material3 clips out the label area.
 */
class `ScrimKt$$ExternalSyntheticLambda0`(val labelSize: () -> Any?, val padding: PaddingValues, val classId: Byte) :
    (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) = scope.drawContent()
}
