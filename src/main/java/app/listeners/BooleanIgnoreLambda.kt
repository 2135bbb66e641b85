/*
 * A Boolean callback whose invoke ignores its value, shared through one instance.
 */
package app.listeners

class BooleanIgnoreLambda: (Boolean) -> Unit {
    override fun invoke(value: Boolean) {

    }

    companion object{
        val instance = BooleanIgnoreLambda()
    }
}
