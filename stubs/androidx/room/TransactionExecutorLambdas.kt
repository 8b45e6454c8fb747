@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for an optimiser-made lambda class that room-runtime does not ship: the runnable that
// registers a wrapped composition with its lifecycle on the view's thread.
package androidx.room

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class `TransactionExecutor$$ExternalSyntheticLambda0`(private val composition: Any?, private val lifecycle: Any?, private val classId: Int) : Runnable {
    override fun run() {
        val field = composition!!.javaClass.getDeclaredField("addedToLifecycle").apply { isAccessible = true }
        field.set(composition, lifecycle)
        (lifecycle as Lifecycle).addObserver(composition as LifecycleEventObserver)
    }
}
