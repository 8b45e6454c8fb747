/*
 * Turns explicit-composer calls into ordinary Compose UI. Each static entry takes a composer,
 * changed values and often a defaults mask, and runs its Material component on that composer
 * through compose. A set mask bit picks a default in place of the passed value. Untyped slot
 * arguments become content through slot and scopedSlot. Icons come from drawable resources through
 * icon, or from the arrowBack vector, which is built lazily.
 */
package com.calrivik.library.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrivik.web.R

/**
 * The app's own icons and the Material components the pages call with an explicit composer.
 * Placeholders: each icon is one solid shape in its own colour; a button icon shows its word too.
 */
object IconsKt {
    /**
     * A zero long maps to Color.Unspecified. Any other value is kept as the Color's packed bits,
     * unchanged.
     */
    private fun Long.color() = if (this == 0L) Color.Unspecified else Color(toULong())

    private fun icon(id: Int, word: String?, modifier: Modifier?, composer: Composer) = composer.compose {
        Column(modifier ?: Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(id), word, Modifier.size(if (word != null) 20.dp else 24.dp))
            if (word != null) Text(word, fontSize = 9.sp, maxLines = 1)
        }
    }

    /** The "arrow back" vector: a placeholder, one solid left-pointing triangle. */
    @JvmStatic
    val arrowBack: ImageVector by lazy {
        // Built once, on first read, on a 24 by 24 viewport. The path runs from (4,12) to (20,4)
        // to (20,20) and closes, so the point faces left.
        ImageVector.Builder("ArrowBack", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color(0xFF1565C0))) {
            moveTo(4f, 12f); lineTo(20f, 4f); lineTo(20f, 20f); close()
        }.build()
    }

    /**
     * Only the drawable, its word and the modifier reach icon. For example, IconFolder shows
     * ic_folder at 20dp with Folder under it, while IconGlobe shows ic_globe alone at 24dp.
     */
    @JvmStatic fun IconFolder(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_folder, "Folder", m, c)
    @JvmStatic fun IconClose(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_close, "Close", m, c)
    @JvmStatic fun IconBack(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_back, "Back", m, c)
    @JvmStatic fun IconArrowForward(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_arrow_forward, "Forward", m, c)
    @JvmStatic fun IconMoreVert(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_more_vert, "More", m, c)
    @JvmStatic fun IconSearch(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_search, "Search", m, c)
    @JvmStatic fun IconGlobe(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_globe, null, m, c)
    @JvmStatic fun IconLocationOn(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_location_on, null, m, c)
    @JvmStatic fun IconMic(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_mic, null, m, c)
    @JvmStatic fun IconCamera(m: Modifier?, tint: Long, c: Composer, changed: Int) = icon(R.drawable.ic_camera, null, m, c)

    /** Material Icon: a vector with its description, shown beside it as the button's word. */
    @JvmStatic
    fun AppIcon(image: ImageVector, description: String?, m: Modifier?, tint: Long, c: Composer, changed: Int, defaults: Int) = c.compose {
        Column(m ?: Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            // If the 8 bit of defaults is set, the tint is Color.Unspecified. Otherwise tint goes
            // through color(), where 0L also gives Unspecified. For example, defaults = 12 has the
            // 8 bit set.
            Icon(image, description, Modifier.size(20.dp), if (defaults and 8 != 0) Color.Unspecified else tint.color())
            if (description != null) Text(description, fontSize = 9.sp, maxLines = 1)
        }
    }

    /** Material Text; the defaults mask follows Text's parameters (2 modifier, 4 color, 0x10000 style). */
    @JvmStatic
    fun Text(
        text: String, m: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, c: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Text(text, m, if (defaults and 4 != 0) Color.Unspecified else color.color(), fontSize, letterSpacing, lineHeight,
        overflow, softWrap, maxLines, minLines, style, c, changed, changed1, defaults)

    /**
     * The Long overload above arrives here after the colour is resolved: the 4 bit of defaults
     * gives Color.Unspecified, and otherwise color() converts it. Only text, modifier, colour,
     * overflow and style reach Material Text. An overflow of 0 gives Clip, and any other value
     * gives Ellipsis.
     */
    fun Text(
        text: String, m: Modifier?, color: Color, fontSize: Long, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, c: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = c.compose {
        Text(
            text, if (defaults and 2 != 0 || m == null) Modifier else m, color,
            overflow = if (overflow == 0) TextOverflow.Clip else TextOverflow.Ellipsis,
            style = if (defaults and 0x10000 != 0 || style == null) LocalTextStyle.current else style,
        )
    }

    @JvmStatic
    fun Surface(m: Modifier, shape: Shape, color: Color, contentColor: Long, content: Any?, c: Composer, changed: Int, defaults: Int) =
        c.compose {
            // If the 8 bit of defaults is set, the content colour comes from
            // contentColorFor(color). Otherwise contentColor goes through color(). A null content
            // slot gives an empty surface.
            Surface(m, shape, color, if (defaults and 8 != 0) contentColorFor(color) else contentColor.color()) { content.slot()?.invoke() }
        }

    @JvmStatic
    fun TopAppBar(title: Any?, m: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float, insets: Any?, c: Composer, changed: Int, defaults: Int) =
        c.compose {
            // Only the modifier and the three slots reach Material TopAppBar. A null slot leaves
            // its area empty. actions is given the row scope, so a three-argument slot receives it
            // first.
            TopAppBar(
                title = { title.slot()?.invoke() }, modifier = m ?: Modifier,
                navigationIcon = { navigationIcon.slot()?.invoke() },
                actions = { actions.scopedSlot(this)?.invoke() },
            )
        }

    /** Material TextButton; enabled is taken from the call unless the mask (bit 4) defaults it. */
    @JvmStatic
    fun TextButton(onClick: Function0<*>, m: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, content: Any?, c: Composer, changed: Int, defaults: Int) =
        c.compose {
            // If the 4 bit of defaults is set, the button is enabled whatever enabled says.
            // Whatever onClick returns is discarded, and the content slot gets the row scope.
            TextButton({ onClick() }, m ?: Modifier, enabled = defaults and 4 != 0 || enabled) { content.scopedSlot(this)?.invoke() }
        }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun OutlinedTextField(
        value: String, onValueChange: Function1<*, *>, m: Modifier, enabled: Boolean, readOnly: Boolean, textStyle: Any?, label: Any?,
        placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, prefix: Any?, suffix: Any?, supportingText: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?, c: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = c.compose {
        // If the 8 bit of defaults is set, enabled is forced to true. If the 16 bit is set,
        // readOnly is forced to false. Only value, the change callback, the modifier, label,
        // placeholder and singleLine reach Material OutlinedTextField.
        OutlinedTextField(
            value, onValueChange as (String) -> Unit, m, enabled = defaults and 8 != 0 || enabled, readOnly = defaults and 16 == 0 && readOnly,
            label = label.slot(), placeholder = placeholder.slot(), singleLine = singleLine,
        )
    }

    /** Material Checkbox; the fourth argument is "disabled", so the pages' false leaves it enabled. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Checkbox(checked: Boolean, onCheckedChange: Function1<*, *>?, m: Modifier?, disabled: Boolean, colors: Any?, c: Composer, changed: Int) =
        c.compose { Checkbox(checked, onCheckedChange as ((Boolean) -> Unit)?, m ?: Modifier, enabled = !disabled) }
}
