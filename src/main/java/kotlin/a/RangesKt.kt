/*
 * Static int-range helpers callable from Java: downTo builds a descending progression with step
 * -1, until builds a half-open range, and the coerce pair clamps a value to one bound.
 */
package kotlin.a

open class RangesKt protected constructor() {
    companion object {
        @JvmStatic
        fun downTo(from: Int, to: Int): IntProgression {
            // downTo(5, 2) gives 5, 4, 3, 2; a from below to gives an empty progression.
            return IntProgression.fromClosedRange(from, to, -1)
        }

        @JvmStatic
        fun until(from: Int, to: Int): IntRange {
            // The upper bound is exclusive; to - 1 would wrap at Int.MIN_VALUE, so that case
            // returns IntRange.EMPTY.
            return if (to <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(from, to - 1)
        }

        @JvmStatic
        fun coerceAtLeast(value: Int, minimumValue: Int): Int {
            // coerceAtLeast(3, 5) gives 5, and coerceAtLeast(7, 5) gives 7.
            return if (value >= minimumValue) value else minimumValue
        }

        @JvmStatic
        fun coerceAtMost(value: Int, maximumValue: Int): Int {
            return if (value <= maximumValue) value else maximumValue
        }
    }
}
