// App code that the optimiser placed under a runtime-saveable name: the deny callback of a
// permission prompt, which gets whether the answer is remembered for the site.
package androidx.compose.runtime.saveable

fun interface `RememberSaveableKt$$ExternalSyntheticLambda0` {
    fun invoke(remember: Boolean)
}
