package kotlin.a

open class d protected constructor() : a.a_2(0) {
    companion object {
        @JvmStatic
        fun a(from: Int, to: Int): a {
            return kotlin.a.a(from, to, -1)
        }

        @JvmStatic
        fun b(from: Int, to: Int): c {
            // The upper bound is exclusive; to - 1 would wrap at Int.MIN_VALUE, so that case
            // returns c.e().
            return if (to <= Int.MIN_VALUE) c.e() else kotlin.a.c(from, to - 1)
        }

        @JvmStatic
        fun c(a: Int, b: Int): Int {
            return if (a >= b) a else b
        }

        @JvmStatic
        fun d(a: Int, b: Int): Int {
            return if (a <= b) a else b
        }
    }
}
