/*
 * Fires onAllLoaded(true) once all three shared flags are true. Callers set the flags and invoke
 * it after each load, and it does nothing while any flag is false; each further invocation after
 * all are true fires the callback again.
 */
package app.blocker.chat2

import kotlin.jvm.internal.Ref

class AllLoadedAction(
    private val firstFlag: Ref.BooleanRef,
    private val secondFlag: Ref.BooleanRef,
    private val thirdFlag: Ref.BooleanRef,
    private val onAllLoaded: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        checkAllLoaded()
    }

    fun checkAllLoaded() {
        if (firstFlag.element && secondFlag.element && thirdFlag.element) {
            onAllLoaded(true)
        }
    }
}
