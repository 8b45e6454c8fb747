/*
 * Holds small function objects that carry their captured values as fields, so the UI can be built
 * from plain objects rather than lambdas. Several classes serve more than one role and pick their
 * behaviour from the classId byte; the others keep the id but never read it. Arguments arrive as
 * Any? or star-projected types and are cast back inside invoke, so a wrong argument fails with
 * ClassCastException only when the object is called.
 */
package com.calrivik.web.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.calrivik.library.ui.PageLabel
import com.calrivik.library.ui.compose
import com.calrivik.library.ui.slot
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.Route
import com.calrivik.web.data.Bookmark
import com.calrivik.web.util.WebViewModel

/** The content of the settings' icon button. */
val BrowserPageIconContent: @Composable () -> Unit = { Text("New tab", fontSize = 9.sp, maxLines = 1) }

/** Opens a new blank tab. */
class NewTabAction(private val model: WebViewModel, private val classId: Byte) : () -> Unit {
    /**
     * An empty URL in the foreground: newTab always makes it the active tab and clears the search
     * draft.
     */
    override fun invoke() = model.newTab("", false)
}

/** A settings switch: 10 blocks third-party cookies, 11 JavaScript, 12 desktop mode. */
class SettingSwitch(private val model: WebViewModel, private val classId: Byte) : (Boolean) -> Unit {
    /**
     * Each branch writes a preference-backed setting, so the change is saved as well; any id other
     * than 10 or 11 goes to desktop mode.
     */
    override fun invoke(on: Boolean) = when (classId.toInt()) {
        10 -> model.blockThirdPartyCookies = on
        11 -> model.jsEnabled = on
        else -> model.desktopMode = on
    }
}

/** The quick-access list's key: a bookmark's id (two bookmarks may share an address). */
class BookmarkKey(private val classId: Byte) : (Any?) -> Any {
    /**
     * Any item that is not a Bookmark throws here.
     */
    override fun invoke(item: Any?): Any = (item as Bookmark).id
}

/** The quick-access list's item keys: the key selector applied to the item at an index. */
class QuickAccessKeys(private val keySelector: Function1<*, *>, private val list: List<*>, private val classId: Int) : (Int) -> Any {
    /**
     * The selector is stored untyped and cast back, e.g. index 2 gives keySelector(list[2]).
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (keySelector as (Any?) -> Any)(list[index])
}

/** The quick-access list's content type. */
class QuickAccessContentType(private val list: List<*>, private val classId: Byte) : (Int) -> Any? {
    /**
     * Every row has the same content type, so the lazy list may reuse any row's composition for
     * any other.
     */
    override fun invoke(index: Int): Any? = "site"
}

/** A quick-access row: the bookmark's title; tapping it selects it. */
class QuickAccessItem(private val list: List<*>, private val onSelect: Function1<*, *>, private val classId: Byte) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composer.compose {
        // The row passes the Bookmark object itself to onSelect, not its id or URL.
        val bookmark = list[index] as Bookmark
        ListItem(headlineContent = { Text(bookmark.title) }, supportingContent = { Text(bookmark.url) },
            modifier = Modifier.clickable { (onSelect as (Any?) -> Any?)(bookmark) })
    }
}

/** A text title. */
class TitleText(private val title: String, private val classId: Byte) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.compose { Text(title) }
}

/** A page's back button: pops the back stack. */
class BackButton(private val stack: NavBackStack, private val classId: Byte) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // Only classId 0 uses label 0; every other id uses label 4.
        IconButton({ stack.pop() }) { PageLabel((if (classId.toInt() == 0) 0 else 4).toByte()).slot()?.invoke() }
    }
}

/**
 * Top-bar actions. 7: the clear action of the page in [second] (a State of its Route); 8: the bookmarks'
 * "New folder", which shows the dialog state [first].
 */
class TopBarActions(private val first: Any?, private val second: Any?, private val classId: Byte) :
    Function3<RowScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composer.compose {
        // Any id other than 7 takes the New-folder branch.
        if (classId.toInt() == 7) {
            val model = first as WebViewModel
            // The route state is read during composition, so the button follows route changes;
            // routes without a clear action give null.
            val clear: (() -> Unit)? = when ((second as State<*>).value) {
                Route.History -> model::clearHistory
                Route.Downloads -> model::clearDownloads
                Route.SiteData -> model::clearAllSiteData
                Route.Shields -> model::resetShieldSettings
                else -> null
            }
            // No button is drawn for a route that has no clear action.
            if (clear != null) TextButton(clear) { Text("Clear all") }
        } else {
            // The button only raises the flag; the dialog that flag opens is drawn by whoever owns
            // the state.
            TextButton({ (first as MutableState<Boolean>).value = true }) { PageLabel(19).slot()?.invoke() }
        }
    }
}

/**
 * Dialog actions. 15: runs the callback on the bookmark and closes the dialog; 14: runs the callback on the
 * typed text, then closes the dialog and clears the text. The three-argument form installs the site.
 */
class DialogAction(private val first: Any?, private val second: Any?, private val third: Any?, private val classId: Byte) : () -> Unit {
    /**
     * Fixes classId at 0, which reaches the else branch, and keeps the argument order that
     * installSite expects.
     */
    constructor(context: Context, state: MutableState<*>, model: WebViewModel) : this(context, state, model, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId.toInt()) {
            // Nulling the third state closes the dialog that a non-null value keeps open.
            15 -> {
                (first as (Any?) -> Any?)(second)
                (third as MutableState<Any?>).value = null
            }
            // The callback gets the text before it is cleared; clearing first would pass it an
            // empty string.
            14 -> {
                val text = second as MutableState<String>
                (first as (Any?) -> Any?)(text.value)
                (third as MutableState<Boolean>).value = false
                text.value = ""
            }
            else -> installSite(first as Context, second as MutableState<*>, third as WebViewModel)
        }
    }
}
