/*
 * Produces values lazily, and each iterator() call hands this sequence to a new GeneratorIterator.
 * NextFunction is a fun interface, so a Java or Kotlin lambda can implement it, just as a lambda
 * can supply the seed's Supplier.
 */
package sequence

import java.util.function.Supplier

/**
 * A sequence whose first value comes from [seedFunction] and each further one from
 * [nextFunction] applied to the previous value; a null value ends it.
 */
class GeneratedSequence<T : Any>(
    val seedFunction: Supplier<T?>,
    val nextFunction: NextFunction<T>
) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratorIterator(this)

    /** Gives the value that follows [previous], or null at the end. */
    fun interface NextFunction<T : Any> {
        fun map(previous: T): T?
    }
}
