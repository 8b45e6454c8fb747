package com.calrivik.library.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** The "arrow back" vector: a placeholder, one solid left-pointing triangle. */
object MathKt {
    @JvmStatic
    val arrowBack: ImageVector by lazy {
        ImageVector.Builder("ArrowBack", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color(0xFF1565C0))) {
            moveTo(4f, 12f); lineTo(20f, 4f); lineTo(20f, 20f); close()
        }.build()
    }
}
