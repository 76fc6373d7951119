/*
 * Keeps the current and previous positions of touch pointers, indexed by pointer id, across
 * successive MotionEvents. update must run for each event before the getters are read, and the
 * getters return a zero vector for empty slots.
 */
package app.view.gesture

import android.view.MotionEvent

class PointerTracker(size: Int) {
    val pointers: Array<Vec2?> = arrayOfNulls(size)
    val previousPointers: Array<Vec2?> = arrayOfNulls(size)

    fun getPointer(i: Int): Vec2 {
        val returnValue = pointers[i] ?: Vec2()
        return returnValue
    }

    fun countPointers(): Int {
        var count = 0
        pointers?.forEach<Vec2?> { p ->
            if (p != null) {
                count++
            }
        }
        return count
    }

    fun getPreviousPointer(i: Int): Vec2 {
        val p = previousPointers.get(i)
        return p ?: Vec2()
    }

    fun difference(rhs: Vec2?, lhs: Vec2?): Vec2 {
        if (rhs == null || lhs == null) {
            throw RuntimeException("can't do this on nulls")
        }
        return Vec2(lhs.x - rhs.x, lhs.y - rhs.y)
    }

    /**
     * Current minus previous position, e.g. (10,5) after (7,1) gives (3,4); when there is no
     * previous position the current one stands in, so the result is zero.
     */
    fun pointerMovement(i: Int): Vec2 {
        val p = pointers[i]
        return if (p != null) {
            val op = previousPointers.get(i) ?: pointers[i]
            Vec2(p.x - op!!.x, p.y - op.y)
        } else {
            Vec2()
        }
    }

    /**
     * A lifting pointer clears both of its slots and returns; any other event refreshes only the
     * first two pointer indices, shifting current into previous before storing the new point. An
     * id at or beyond the array size throws.
     */
    fun update(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {

                val id = event.getPointerId(event.actionIndex)
                pointers[id] = null
                previousPointers[id] = pointers[id]
                return
            }
        }
        for (i in 0..1) {
            if (i < event.pointerCount) {
                val pid = event.getPointerId(i)
                val p = Vec2(event.getX(i), event.getY(i))
                if (pointers[pid] == null) {
                    // The first sighting stores the point with no previous, so that pointer's
                    // first movement reads as zero.
                    pointers[pid] = p
                } else {
                    if (previousPointers[pid] != null) {
                        previousPointers[pid]!!.x = pointers[pid]!!.x
                        previousPointers[pid]!!.y = pointers[pid]!!.y
                    } else {
                        previousPointers[pid] = Vec2(p)
                    }
                    pointers[pid]!!.x = p.x
                    pointers[pid]!!.y = p.y
                }
            } else if (event.findPointerIndex(i) == -1) {
                // Clears slot i only when no pointer in the event has id i.
                pointers[i] = null
                previousPointers[i] = pointers[i]
            }
        }
    }
}
