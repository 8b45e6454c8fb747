/*
 * Draws the install dialog's card: the name as a title and, when site info is given, its address
 * below in small text.
 */
package com.calrivik.web.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.compose
import com.calrivik.web.util.PwaInfo

/** The card in the install dialog that shows the shortcut's name and the site's address. */
class InstallSiteCard(private val name: String, private val info: PwaInfo?, private val classId: Byte) :
    Function2<Any?, Any?, Any?> {
    /**
     * Implements the raw two-argument composable contract: the first argument is cast to Composer,
     * the changed flags are not read, and Unit is returned as the lambda result.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        (composer as Composer).compose {
            Column(Modifier.padding(12.dp)) {
                Text(name, style = MaterialTheme.typography.titleMedium)
                // With a null info only the name is drawn.
                info?.let { Text(it.url, style = MaterialTheme.typography.bodySmall) }
            }
        }
        return Unit
    }
}
