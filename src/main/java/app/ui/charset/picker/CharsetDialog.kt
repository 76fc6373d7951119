/*
 * Keeps a charset picker's rows in three parallel lists, where a row's charset, display name and
 * description share one index, and shows them in an alert dialog through a RecyclerView adapter.
 * addCharset appends rows, filterCharsets rebuilds the list of visible indices, and the adapter
 * maps each position through that list back to the parallel lists. show stores the layout,
 * detector, flag and callback in shared lateinit state, so the layout must be set before
 * addCharset or the adapter run.
 */
package app.ui.charset.picker

import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.bindings.MruInputBinding
import app.bindings.RadioRowBinding
import app.attrs.charsetName as charsetDisplayName
import app.file.charset.CharsetDetector
import app.attrs.dialogTheme
import app.attrs.text as getString
import app.attrs.setGoneOrInvisible as hide
import app.attrs.isNullCharset as isAutoDetect
import app.attrs.isUtf8
import app.attrs.show
import app.attrs.setShown as showIf
import java.nio.charset.Charset
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.OpsaLayout

object CharsetPicker {

    /**
     * Indices into the parallel lists for the rows now visible; the adapter's item count and
     * positions come only from here, so it must be refilled after the lists change.
     */
    @JvmField
    val searchedCharsetIndexList: ArrayList<Int> = ArrayList()
    lateinit var opsa: OpsaLayout
    lateinit var binding: MruInputBinding
    lateinit var charsetWrapper: CharsetDetector
    lateinit var dialog: AlertDialog
    lateinit var onCharsetSelected: (Charset?) -> Unit

    /**
     * A null here means either a separator or the auto-detect row; only the null name in
     * charsetNames tells them apart.
     */
    lateinit var charsets: MutableList<Charset?>

    lateinit var charsetNames: MutableList<String?>

    lateinit var charsetDescriptions: MutableList<String?>

    @JvmField
    var enableAutoDetect = true


    /**
     * A non-separator row never gets a null description: auto-detect and UTF-8 get fixed strings,
     * and any other charset gets its aliases minus its canonical name, joined with comma and
     * space. Example: a charset with no other aliases gets an empty description, which later hides
     * its description view.
     */
    fun addCharset(charset: Charset?, separator: Boolean) {
        if (separator) {
            // A null entry in all three lists marks a separator row.
            charsets.add(null)
            charsetNames.add(null)
            charsetDescriptions.add(null)
        } else {
            charsets.add(charset)
            charsetNames.add(opsa.charsetDisplayName(charset))
            if (charset == null) {
                charsetDescriptions.add(opsa.getString(R.string.charset_auto_description))
            } else if (isUtf8(charset)) {
                charsetDescriptions.add(opsa.getString(R.string.charset_utf8_description))
            } else {
                val aliases = ArrayList<String>()
                for (alias in charset.aliases()) {
                    if (alias != charset.name()) aliases.add(alias)
                }
                charsetDescriptions.add(aliases.joinToString())
            }
        }
    }

    /**
     * The match ignores case, and an empty filter matches every name, so every index is returned.
     * Example: with rows [A, separator, B] and a filter matching only B's aliases, the result is
     * [1, 2].
     */
    fun filterCharsets(filter: CharSequence) {
        searchedCharsetIndexList.clear()

        val size = charsets.size
        if (size > 0) {
            var ii = 0
            while (true) {
                val i = ii++
                val name = charsetNames[i]
                val description = charsetDescriptions[i]

                // Separators always stay; other rows match by name or description.
                if (name == null || name.contains(filter, true)) {
                    searchedCharsetIndexList.add(i)
                } else if (description!!.contains(filter, true)) {
                    searchedCharsetIndexList.add(i)
                }
                if (ii >= size) break
            }
        }
    }

    fun show(
        opsa: OpsaLayout,
        currentCharset: Charset?,
        charsetWrapper: CharsetDetector,
        autoDetectAllowed: Boolean,
        onOk: (Charset?) -> Unit
    ) {
        this.opsa = opsa
        this.charsetWrapper = charsetWrapper
        this.enableAutoDetect = autoDetectAllowed
        this.onCharsetSelected = onOk

        val context = opsa.context
        binding = MruInputBinding.inflate(LayoutInflater.from(context))

        with(binding) {
            val dlg = AlertDialog.Builder(context, dialogTheme(opsa.state.builder.locale))
            dlg.setTitle(opsa.getString(R.string.charset))
            dlg.setView(root)
            dlg.setNegativeButton(opsa.getString(android.R.string.cancel), null)
            dialog = dlg.create()

            dialog.window?.setBackgroundDrawable(
                InsetDrawable(
                    opsa.resources.getDrawable(R.drawable.back_dialog),
                    opsa.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                )
            )
            // The listener is attached before show() so it runs for this showing; it receives the
            // current charset and the dialog.
            dialog.setOnShowListener(CharsetDialogShowListener(currentCharset, dialog))
            dialog.show()
        }
    }

    class CharsetViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view)

    /**
     * charset is the current selection; the row whose charset equals it gets a checked radio
     * button.
     */
    class CharsetAdapter(val charset: Charset?) :
        RecyclerView.Adapter<CharsetViewHolder>() {

        /**
         * viewType is a layout resource id, so it is inflated directly; separators get twice as
         * much horizontal padding as vertical.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharsetViewHolder {
            val view: View = LayoutInflater.from(opsa.context)
                .inflate(viewType, parent, false)
            if (viewType == R.layout.item_separator) {
                val padding = opsa.context.resources.getDimensionPixelSize(
                    R.dimen.opsa_padding
                )
                view.setPadding(padding * 2, padding, padding * 2, padding)
            }
            val viewHolder = CharsetViewHolder(view, viewType)
            // Holders are not recycled, so a bound row is not reused for another position.
            viewHolder.setIsRecyclable(false)
            return viewHolder
        }

        override fun getItemCount() = searchedCharsetIndexList.size

        override fun getItemViewType(position: Int): Int {
            val listPosition = searchedCharsetIndexList[position]
            if (charsetNames[listPosition] == null) {
                return R.layout.item_separator
            } else {
                return R.layout.item_picker
            }
        }

        override fun onBindViewHolder(holder: CharsetViewHolder, position: Int) {
            if (holder.viewType == R.layout.item_separator) {
                return
            }
            val listPosition = searchedCharsetIndexList[position]
            val charset = charsets[listPosition]
            val name = charsetNames[listPosition]!!
            val description = charsetDescriptions[listPosition]!!

            val view = holder.itemView
            val itemBinding = RadioRowBinding.bind(view)
            // Equality also matches null, so the auto-detect row is checked when the current
            // charset is null.
            itemBinding.radioButton.isChecked = charset == this.charset
            itemBinding.radioButton.isClickable = false
            itemBinding.nameView.text = name

            if (charset.isAutoDetect()) {
                itemBinding.descView.text = description
                itemBinding.extraIcon.setImageResource(R.drawable.ic_magic)
                itemBinding.extraIcon.show()
            } else if (isUtf8(charset!!)) {
                itemBinding.descView.text = description
                itemBinding.extraIcon.setImageResource(R.drawable.ic_chat)
                itemBinding.extraIcon.show()
            } else {
                // Alias lists go through a format string; blank ones are hidden by the check
                // below.
                itemBinding.descView.text = opsa.getString(R.string.other_names, description)
                itemBinding.extraIcon.hide()
            }
            itemBinding.descView.showIf(!description.isBlank())

            view.setOnClickListener(CharsetSelectClickListener(name, charset))
        }
    }

}
