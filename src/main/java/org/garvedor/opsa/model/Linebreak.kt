/*
 * Names three line-ending conventions, each with a description for display.
 */
package org.garvedor.opsa.model

enum class Linebreak(
    val description: String
) {
    // Android/Unix
    LF("Android/Unix"),

    // Windows/DOS
    CRLF("Windows/DOS"),

    // Commodore
    CR("Commodore")
}
