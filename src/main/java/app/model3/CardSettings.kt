/*
 * Describes a card's style settings, such as colors, font, margins, padding and border width, plus
 * a name, with some properties read-only and some writable.
 */
package app.model3

interface CardSettings {
    val foreground: String?
    fun setBackground(background: String?)
    var fontName: String?
    var marginLeft: Int
    var marginRight: Int
    val marginTop: Int
    var marginBottom: Int
    var fontSize: Int
    var borderWidth: Int
    var paddingRight: Int
    var paddingTop: Int
    val paddingBottom: Int
    val name: String?
}
