/*
 * Unchecked exception whose only data is its required message.
 */
package org.garvedor.dorronia.exeptions

class InvalidProfileException(message: String) : RuntimeException(message)
