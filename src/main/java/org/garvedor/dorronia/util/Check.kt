/*
 * Holds a nested RuntimeException subclass that carries only a message.
 */
package org.garvedor.dorronia.util

class Check {

    class AssertionException(message : String) : RuntimeException(message)
}
