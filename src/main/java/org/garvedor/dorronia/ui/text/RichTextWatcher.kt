/*
 * Re-styles an editable on each change with regex-driven spans: tappable checklist markers, bold
 * text, typographic dashes, ellipses and quotes, web and mail links, nested quote bars, grouped
 * phone numbers, and card, list and board references looked up in the repositories.
 * afterTextChanged first removes every span of the listed classes and then reapplies each rule in
 * turn, so those kinds do not stack across edits. Theme icons and colours are resolved once, at
 * construction. editMode decides whether references to detached or unresolved items still become
 * links.
 */
package org.garvedor.dorronia.ui.text

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import l.c.a.k.theme.ThemeColors
import l.c.a.k.theme.ThemeUtils
import app.dorronia.listeners.taskform.TaskSaver
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.repository.TaskRepository
import app.text.spans.RegexSpans
import app.text.spans.custom.HorizontalRuleSpan
import app.text.spans.custom.IconChipSpan
import app.text.spans.custom.IconMarginSpan
import app.text.spans.custom.IconTextSpan
import app.text.spans.custom.QuoteBarSpan
import app.text.spans.custom.UnderlineTextSpan
import app.text.spans.factory.ActivityTextSpanFactory
import app.text.spans.factory.IndexedSpanFactory
import app.text.spans.factory.StrikethroughSpanFactory
import app.text.spans.factory.StyleSpanFactory
import app.text.spans.factory.TextStyleSpanFactory
import app.ui.text.span.link.ActionSpan
import app.ui.text.span.link.BoardLinkSpan
import app.ui.text.span.link.CardLinkSpan
import app.ui.text.span.link.EmailSpan
import app.ui.text.span.link.ListLinkSpan
import app.ui.text.span.link.PhoneSpan
import app.ui.text.span.link.UrlSpan
import app.dorronia.core.util.BaseTextWatcher

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.text.span.link.IdLinkSpan

/**
 * saveCallback is handed to every card, list and board link span.
 */
class RichTextWatcher(private val activity: Activity, private val saveCallback: TaskSaver, private val editMode: Boolean) : BaseTextWatcher() {
    /**
     * Holds a theme resource id, not a colour; App.getColorById converts it before the
     * thematic-break spans are built.
     */
    private val thematicBreakColor =
        ThemeUtils.resolveThemeResourceId(R.attr.thematicBreakColor, activity)
    private val callIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.callIcon, activity)
    private val mailIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.mailDrawable, activity)
    private val webIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.webDrawable, activity)
    private val editCardIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.editCardDrawable, activity)
    private val editListIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.editListDrawable, activity)
    private val editBoardIcon: Int = ThemeUtils.resolveThemeResourceId(R.attr.editBoardDrawable, activity)
    private val checkboxCheckedIcon = ThemeUtils.resolveThemeResourceId(R.attr.checkboxChecked, activity)
    private val checkboxUncheckedIcon = ThemeUtils.resolveThemeResourceId(R.attr.checkboxUnchecked, activity)


    /**
     * Sets a tap action on group 1 of each match, the checklist marker: the action deletes a
     * leading '-' to turn "-)" into ")", or inserts one to turn ")" into "-)".
     */
    fun applyListActionSpan(editable: Editable, regex: Regex) {
        regex.findAll(editable).forEach {
            val range = it.groups[1]!!.range
            val spanToApply = ActionSpan {
                // The offset comes from the match made when the span was applied, so it holds only
                // while the text before the marker is unchanged.
                val start = it.groups[1]!!.range.first
                if (editable[start] == '-') {
                    editable.delete(start, start + 1)
                } else editable.insert(start, "-")
            }
            editable.setSpan(spanToApply,
                range.first,
                range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun afterTextChanged(editable: Editable) {
        // Spans of these classes are cleared first; otherwise each keystroke would add another
        // layer. getSpans also returns spans that subclass or implement a listed type, such as any
        // LeadingMarginSpan.
        val spansToRemove = arrayOf(StrikethroughSpan::class.java,
            StyleSpan::class.java,
            UnderlineTextSpan::class.java,
            IdLinkSpan::class.java,
            QuoteBarSpan::class.java,
            PhoneSpan::class.java,
            UrlSpan::class.java,
            EmailSpan::class.java,
            HorizontalRuleSpan::class.java,
            IconMarginSpan::class.java,
            ActionSpan::class.java,
            LeadingMarginSpan::class.java,
            IconChipSpan::class.java,
            UnderlineSpan::class.java,
            IconTextSpan::class.java)
        for (spanClass in spansToRemove) {
            for (span in editable.getSpans(0, editable.length, spanClass)) {
                editable.removeSpan(span)
            }
        }


        //-) - checked
        //) - unchecked

        val checkListRegex = Regex("^[ \\t]*(-\\)).+?$", RegexOption.MULTILINE)
        // The whole checked line is struck through, while the next call replaces only group 1 with
        // the checked-box icon.
        RegexSpans.applySpans(editable, checkListRegex, StrikethroughSpanFactory())
        RegexSpans.applySpans(
            editable,
            checkListRegex,
            ActivityTextSpanFactory("-)", activity, checkboxCheckedIcon),
            1)
        val uncheckListRegex = Regex("^[ \\t]*(\\)).+?$", RegexOption.MULTILINE)
        RegexSpans.applySpans(
            editable,
            uncheckListRegex,
            ActivityTextSpanFactory(")", activity, checkboxUncheckedIcon),
            1)
        applyListActionSpan(editable, checkListRegex)
        applyListActionSpan(editable, uncheckListRegex)
        // Shortest run between two asterisks on one line, since '.' does not cross newlines.
        RegexSpans.applySpans(editable, Regex("\\*.+?\\*"), StyleSpanFactory(Typeface.BOLD))
        // A line of three or more dashes with only trailing spaces or tabs becomes a thematic
        // break.
        val dashesRegex = Regex("^-{3,}[[ \\t]]*$", RegexOption.MULTILINE)
        val a2 = App.getColorById(thematicBreakColor)

        RegexSpans.applySpans(editable, dashesRegex, IndexedSpanFactory(a2))
        // "--" shows as an em dash, a lone '-' between whitespace as an en dash, and three dots as
        // an ellipsis.
        RegexSpans.applySpans(editable, Regex("--"), TextStyleSpanFactory("—", false))
        RegexSpans.applySpans(editable, Regex("(?<=\\s)-(?=\\s)"), TextStyleSpanFactory("–", false))
        RegexSpans.applySpans(editable, Regex("\\.\\.\\."), TextStyleSpanFactory("…", false))
        // The lazy match pairs straight double quotes left to right. This pass gives group 1 the
        // localized opening mark, and the next pass gives group 2 the closing mark.
        RegexSpans.applySpans(
            editable,
            Regex("""(\").*?(\")"""),
            TextStyleSpanFactory(activity.getString(R.string.quote_open), false),
            1)
        RegexSpans.applySpans(
            editable,
            Regex("""(\").*?(\")"""),
            TextStyleSpanFactory(activity.getString(R.string.quote_close), false),
            2)
        RegexSpans.applySpans(editable, Regex("'"), TextStyleSpanFactory("’", false))


        // Group 1 is set only by the http or https alternative, which is how URLs are told from
        // e-mail addresses below.
        val linkRegex = Regex("""(\bhttps?)://[\w\-./+%?&#]+|\b[\w\-.+]+@[\w\-.]+\.\w+""")

        linkRegex.findAll(editable).forEach {
            val link = it.value
            val linkSpan: ClickableSpan
            val iconRes: Int
            if (it.groups[1] != null) {
                linkSpan = UrlSpan(activity, link)
                iconRes = webIcon
            } else {
                linkSpan = EmailSpan(activity, link)
                iconRes = mailIcon
            }
            //TODO: IconLinkSpan?
            editable.setSpan(linkSpan,
                it.range.first,
                it.range.first + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The click span and icon chip sit on the first character only; the underline covers
            // the whole match.
            editable.setSpan(IconChipSpan(it.value.first().toString(), activity, iconRes, 0, true),
                it.range.first,
                it.range.first + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            editable.setSpan(UnderlineSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        // Matches lines that start with one or more '>', each followed by up to five spaces or
        // tabs; group 1 is that prefix, e.g. ">> > note" gives ">> > ".
        val regex = Regex("^((?:>[ \\t]{0,5})+).*?$", RegexOption.MULTILINE)
        regex.findAll(editable).forEach {
            val q = it.groups[1]!!.value
            var level = q.count({it == '>'})
            // The level is the '>' count capped at 4, so ">> > note" gives 3.
            if (level > 4) level = 4
            //TODO: apply leadingMarginSpan ONLY for the outermost of the nested fragments (if we constrict it to four levels,
            //-it can shift text if in inner level we have > still three times. Possibly, finding paragraph range and reapplying span each time on the whole of it?
            if (level >= 1) {
                // Adds one whole-line QuoteBarSpan per level, coloured from
                // quoteLineColors[1..level]; an entry of 0 falls back to index 4, so that array
                // needs at least five entries.
                for (i in 1..level) {
                    val a = ThemeColors.quoteLineColors[i].let {
                        if (it == 0) ThemeColors.quoteLineColors[4] else it
                    }
                    val a6 = App.getColorById(a)
                    editable.setSpan(QuoteBarSpan(a6), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Group 1 is '+' or a standalone '8', and group 2 is 9 to 16 digits ending at a word
        // boundary.
        val phoneRegex = Regex("""(\+|\b8)(\d{9,16})\b""")
        phoneRegex.findAll(editable).forEach {
            val g1 = it.groups[1]!!
            val g2 = it.groups[2]!!
            //region code and the rest of the number
            val codeAndNumber: Pair<String, String>
            var handleTypo = false
            if (g1.value.startsWith("+")) {
                // Splits off the region code, trying the longer alternatives first, e.g.
                // "+74951234567" gives "+7" and "4951234567". A '+' number with no matching code
                // is skipped.
                val matchResult = Regex("""^(\+(7[89]40|2[07]|3[0-46-9]|4\d|5[1-8]|6[0-6]|8[1246]|9[0-58]|[17]))(.+)$""").find(it.value) ?: return@forEach
                codeAndNumber = Pair(matchResult.groups[1]!!.value, matchResult.groups[3]!!.value)
            } else {
                // For an '8' number whose digits start with "10", the digit after "10" gets a '-'
                // prefixed span, and "10" is dropped from the number part.
                if (g2.value.startsWith("10")) {
                    //typo. fix the region code and highlight erroneous symbol between it and the main num
                    val i = g2.range.first+2
                    val typo = "-"+editable[i]
                    editable.setSpan(UnderlineTextSpan(typo, true), i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    codeAndNumber = Pair(g1.value, g2.value.substring(2))
                    handleTypo = true
                } else codeAndNumber = Pair(g1.value, g2.value)
            }
            // Its span puts a space before the first digit after the region code.
            var i = it.range.first + codeAndNumber.first.length //first char after the region code
            val regionSpan = UnderlineTextSpan(" "+editable[i], true)
            editable.setSpan(regionSpan, i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Steps past "10", so i is the first character of codeAndNumber.second.
            if (handleTypo) i+=2 //including typo symbol
            val maybeCallCode = codeAndNumber.second
            val charsPerGroup = 3
            // Each pass puts a '-' before offset l+1 and jumps three while a full group follows;
            // otherwise it marks offset l+3 and stops, which splits off the last pairs. For
            // "4951234567" the marks fall before offsets 3, 6 and 8, giving 495-123-45-67. Numbers
            // of four digits or fewer get no marks.
            var l = 2
            while (l < maybeCallCode.length - 2) {
                val char = "-"+editable[i+l+1]
                val spanN = UnderlineTextSpan(char, true)
                editable.setSpan(spanN, i+l+1, i+l+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if ((l+1) % charsPerGroup == 0 && (maybeCallCode.lastIndex-l != 4)) {
                    //advance to next group start
                    l+=3
                } else {
                    //generate closing group
                    val lastChar1 = "-"+editable[i+l+3]
                    val spanX = UnderlineTextSpan(lastChar1, true)
                    editable.setSpan(spanX, i+l+3, i+l+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    break
                }
            }
            // Like links, the phone span gets the full matched text but covers only the first
            // character.
            val phoneSpan = PhoneSpan(activity, it.value)
            editable.setSpan(phoneSpan,
                it.range.first,
                it.range.first + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            editable.setSpan(IconChipSpan(it.value.first().toString(), activity, callIcon, 0, true),
                it.range.first,
                it.range.first + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            editable.setSpan(UnderlineSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }



        // Any run of 32 to 54 word characters or hyphens is tried as an id against cards, then
        // lists, then boards; the first hit decides the styling.
        val idPatternMixedCase = Regex("""\b[\w-]{32,54}\b""")
        idPatternMixedCase.findAll(editable).forEach {
            val id = it.value
            val card = TaskRepository.getTaskById(id)
            if (card != null) {
                // A card links in edit mode or while it has a parent list, with strikethrough if
                // archived; otherwise it is only struck through.
                if (editMode || card.parentList != null) {
                    applyLinkSpan(editable, CardLinkSpan(id, saveCallback), it, card.displayTitle, editCardIcon)
                    if (card.isArchived) {
                        editable.setSpan(StrikethroughSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                else editable.setSpan(StrikethroughSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val list = ListObjectRepository.getListById(id)
                if (list != null) {
                    // Lists are always italic; they link in edit mode or when findProxyRow returns
                    // a row, and are otherwise struck through.
                    editable.setSpan(StyleSpan(Typeface.ITALIC), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (editMode || list.findProxyRow() != null) {
                        applyLinkSpan(editable, ListLinkSpan(id, saveCallback), it, list.title ?: "", editListIcon)
                    } else editable.setSpan(StrikethroughSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    val board = BoardRepository.getBoardById(id)
                    // In edit mode, an id that matches no card or list becomes a bold board link
                    // even when no board is found, with an empty title.
                    if (editMode || board != null) {
                        val title = board?.title ?: ""
                        editable.setSpan(StyleSpan(Typeface.BOLD), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        applyLinkSpan(editable, BoardLinkSpan(id, saveCallback), it, title, editBoardIcon)
                    }
                }
            }
        }
    }

    /**
     * The click span and icon chip go on the first character. The last character's span carries
     * that character plus ':' and the title, e.g. "f:Groceries", and the underline covers the
     * whole id.
     */
    fun applyLinkSpan(editable: Editable, span: IdLinkSpan, it: MatchResult, s1: String, icon: Int) {
        editable.setSpan(span, it.range.first, it.range.first + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editable.setSpan(IconChipSpan(it.value.first().toString(), activity, icon, 0, true),
            it.range.first,
            it.range.first + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        editable.setSpan(UnderlineTextSpan(it.value.last().toString()+":"+s1, true),
            it.range.last,
            it.range.last + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        editable.setSpan(UnderlineSpan(), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


}
