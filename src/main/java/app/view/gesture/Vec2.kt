/*
 * Mutable 2D float vector; length is the Euclidean norm, and toString prints both parts to four
 * decimals.
 */
package app.view.gesture

import kotlin.math.sqrt

class Vec2() {
    constructor(x_:Float,y_:Float):this(){
        x = x_
        y = y_
    }

    var x: Float = 0.toFloat()
    var y: Float = 0.toFloat()

    constructor(v: Vec2) : this() {
        x = v.x
        y = v.y
    }

    fun length(): Float {
        return sqrt(x * x + y * y)
    }

    override fun toString(): String {
        return String.format("(%.4f, %.4f)", x, y)
    }
}
