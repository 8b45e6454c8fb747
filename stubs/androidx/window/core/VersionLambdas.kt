// Stand-in for an optimiser-made lambda class that window-core does not ship: the dispose block of
// a text input session, which ends the platform session.
package androidx.window.core

class `Version$$ExternalSyntheticLambda0`(private val session: Any?, private val classId: Int) : () -> Unit {
    override fun invoke() {
        session!!.javaClass.methods.first { it.name == "dispose" && it.parameterCount == 0 }.invoke(session)
    }
}
