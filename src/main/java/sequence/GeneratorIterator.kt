package sequence

import java.util.NoSuchElementException

/**
 * Iterator over a [GeneratedSequence]: the first value comes from the seed function,
 * each further value is computed from the previous one, and a null value ends the iteration.
 */
class GeneratorIterator<T : Any>(private val sequence: GeneratedSequence<T>) : Iterator<T> {
    private var nextValue: T? = null
    private var state = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue

    private fun computeNext() {
        // The seed is called only on the first computation; later values are mapped from the
        // previous value, which state 1 guarantees is non-null.
        nextValue = if (state == -2) sequence.seedFunction.get() else sequence.nextFunction.map(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        // Repeated hasNext calls reuse the cached value until next consumes it.
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue
        @Suppress("UNCHECKED_CAST")  // nextValue should be of type T if state is 1
        result as T
        state = -1 // Calculate next one on the next call to next
        return result
    }
}
