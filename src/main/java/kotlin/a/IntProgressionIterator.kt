/*
 * Iterates an int progression without a backing collection. hasNext is fixed at construction from
 * the sign of step. nextInt returns the current value and adds step to it, and once it returns
 * last it clears hasNext. For first 1, last 7, step 3 it yields 1, 4 and 7.
 */
package kotlin.a

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

/** An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 * @constructor Creates an iterator for the range [first]..[last] with step [step].
 */
class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val finalElement = last
    /**
     * Empty when step points away from last, e.g. first 5, last 1, step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step = step
    /**
     * On an empty progression next is set to last, so a call to nextInt lands in the equality
     * branch and throws.
     */
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stops on exact equality, so last must be reachable from first in whole steps.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
