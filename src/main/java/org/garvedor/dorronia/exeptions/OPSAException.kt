/*
 * Unchecked exception that carries neither a message nor a cause.
 */
package org.garvedor.dorronia.exeptions

class OPSAException : RuntimeException()
