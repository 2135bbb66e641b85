/*
 * An Int callback whose invoke ignores its value, shared through one instance.
 */
package app.listeners

class IntegerIgnoreLambda: (Int) -> Unit {
    override fun invoke(value: Int) {

    }

    companion object{
        val instance = IntegerIgnoreLambda()
    }
}
