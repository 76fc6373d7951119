package app.util

import java.util.regex.Pattern

/**
 * Pattern that captures the value of the class attribute of a `<body class="...">` tag.
 */
object BodyClassPattern {
    /**
     * Lookarounds leave only the attribute value; the lazy match stops at the first closing quote.
     */
    @JvmField
    val bodyClassRegex: Pattern = Pattern.compile("(?<=<body class=\")(.*?)(?=\">)")
}
