package org.garvedor.dorronia.utils

/**
 * Splits the title typed in bulk add mode into the titles of several cards.
 */
object TitleParser {
    /** Each line becomes one card. */
    val separatorRegex = Regex("\r?\n")
}
