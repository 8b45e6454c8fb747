@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for an optimiser-made lambda class that lifecycle-runtime-compose does not ship: the
// observer that hands a parent's lifecycle events on to a ComposeLifecycleOwner.
package androidx.lifecycle.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class `RememberLifecycleOwnerKt$$ExternalSyntheticLambda1`(private val owner: Any?, private val classId: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        (owner as ComposeLifecycleOwner).handleLifecycleEvent(event)
    }
}
