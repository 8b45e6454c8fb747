/*
 * Compose parts of the browser written as functions that take a Composer and a changed mask
 * directly: a bookmark row, a tappable address pill and the location prompt. Each wraps its body
 * in composer.restartGroup with its own fixed number and a SharedComposable that carries its
 * arguments. The fields are ready-made slot contents, either PageLabel values or lambdas that emit
 * a Text through the given composer. LocalPageTitle supplies the text shown by the model's top bar
 * title.
 */
package com.calrivik.web.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.IconsKt
import com.calrivik.library.ui.PageLabel
import com.calrivik.library.ui.compose
import com.calrivik.library.ui.restartGroup
import com.calrivik.web.SharedComposable
import com.calrivik.web.data.Bookmark

/** The title a page gives its top bar. */
val LocalPageTitle = compositionLocalOf { "" }

/** The browser's composables that the shared bodies call with an explicit composer, and their slot contents. */
object BrowserPageKt {
    @JvmField val bookmarkActionButtonLabel: Any = PageLabel(14)
    @JvmField val confirmButtonLabel: Any = text("Create")
    @JvmField val webViewActionButtonLabel: Any = text("Install")
    @JvmField val shortcutLabelFieldLabel: Any = text("Shortcut name")
    /**
     * LocalPageTitle is read when this is composed, so it shows what the nearest provider sets, or
     * an empty string when none does.
     */
    @JvmField val modelTopBarTitle: Any = { c: Composer, _: Int -> c.compose { Text(LocalPageTitle.current) } }
    @JvmField val stateTopBarTitle: Any = PageLabel(15)

    /**
     * Each call gives a new lambda that composes the fixed word through c.compose and ignores its
     * Int argument.
     */
    private fun text(word: String) = { c: Composer, _: Int -> c.compose { Text(word) } }

    /** A bookmark: its title and address open it; the More button asks what to do with it. */
    @JvmStatic
    fun BookmarkRow(bookmark: Bookmark, onClick: Function0<*>, onSecondary: Function0<*>, composer: Composer, changed: Int) =
        composer.restartGroup(1209466421, SharedComposable(bookmark, onClick, onSecondary, 13.toByte())) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The weighted column takes the width left beside the More button, so a long title
                // ellipsizes and does not push the button off. Only the column opens the bookmark.
                Column(Modifier.weight(1f).clickable { onClick() }) {
                    Text(bookmark.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(bookmark.url, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                IconButton({ onSecondary() }) { IconsKt.IconMoreVert(null, 0L, androidx.compose.runtime.currentComposer, 0) }
            }
        }

    /** The address of a standalone page, read-only; tapping it runs [onClick]. */
    @JvmStatic
    fun DisplayOnlyAddressPill(address: String, onClick: Function0<*>, modifier: Modifier, composer: Composer, changed: Int) =
        composer.restartGroup(-1032170310, SharedComposable(address, onClick, modifier, 14.toByte())) {
            // RoundedCornerShape(50) rounds each corner by 50 percent of the size, which gives the
            // pill round ends.
            Surface({ onClick() }, modifier, shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.surfaceVariant) {
                Text(address, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }

    /** A site asks for the location: allow or deny. */
    @JvmStatic
    fun GeolocationPromptSheet(origin: String, onAllow: Function0<*>, onDeny: Function0<*>, composer: Composer, changed: Int) =
        composer.restartGroup(-358119740, SharedComposable(origin, onAllow, onDeny, 19.toByte())) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Text("$origin wants to know your location", style = MaterialTheme.typography.titleMedium)
                // With End arrangement, both buttons sit at the right edge, with Deny to the left
                // of Allow.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End) {
                    TextButton({ onDeny() }) { Text("Deny") }
                    TextButton({ onAllow() }) { Text("Allow") }
                }
            }
        }
}
