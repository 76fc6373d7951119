package app.sort

import java.util.Comparator

/**
 * Casts both items to c.k.a.a, so any other element type throws ClassCastException.
 */
class IndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Passes o2 before o1, the reverse of the parameter order.
        return e.i.a.a.c_2.o((o2 as c.k.a.a).k(), (o1 as c.k.a.a).k())
    }
}
