/*
 * Builds and shows a name-entry dialog around one OpsaMRUInput, and separately adapts a list of
 * resolved apps into clickable rows. show() lays out the input, picks Folder/File or OK buttons,
 * styles the window, then wires three submit paths (the input's arrow, the positive button and the
 * neutral button) to the caller's onSubmit, passing the dialog and the input. AppListAdapter binds
 * each ResolveInfo to an icon and label, marks the one matching defaultApp, and routes row clicks
 * through a per-holder listener.
 */
package app.openwith

import android.content.DialogInterface
import android.content.pm.ResolveInfo
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.attrs.dialogTheme
import app.attrs.getString
import app.pref.MruPrefs
import app.sorting.MimeResolution
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

object OpenWithDialog {
    @JvmStatic
    fun show(
        mainlistView: MainlistView,
        titleRes: Int,
        entry: Entry?,
        includeFolderOption: Boolean,
        onSubmit: (AlertDialog, OpsaMRUInput, Boolean) -> Unit,
    ) {
        val context = mainlistView.context
        val ll = LinearLayoutCompat(context)
        val nameInput = OpsaMRUInput(context)
        ll.addView(
            nameInput,
            LinearLayoutCompat.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            ).apply {
                // The input gets opsa_padding as its margin on all four sides.
                context.resources.getDimensionPixelSize(R.dimen.opsa_padding).also { padding ->
                    setMargins(padding, padding, padding, padding)
                }
            },
        )
        val theme = mainlistView.builder.locale
        val builder = AlertDialog.Builder(context, dialogTheme(theme))
        builder.setTitle(getString(mainlistView.opsa, titleRes))
        builder.setView(ll)
        if (includeFolderOption) {
            builder.setPositiveButton(getString(mainlistView.opsa, R.string.folder), null)
            builder.setNeutralButton(getString(mainlistView.opsa, R.string.file), null)
        } else {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        builder.setNegativeButton(getString(mainlistView.opsa, android.R.string.cancel), null)
        val dialog = builder.create()
        // window can be null, and then the default background stays; otherwise back_dialog is
        // drawn inset by opsa_padding_2x on every side.
        dialog.window?.apply {
            val back = mainlistView.resources.getDrawable(R.drawable.back_dialog)
            val inset = mainlistView.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
            setBackgroundDrawable(InsetDrawable(back, inset))
        }
        nameInput.setup(
            mainlistView.builder.theme,
            MruPrefs.names(),
            object : OpsaMRUInput.Listener {
                // The input's arrow submits through the same onSubmit as the buttons, with false
                // as the flag.
                override fun onArrowClick() {
                    onSubmit(dialog, nameInput, false)
                }
            },
        )
        // Registered before show() so it runs when the dialog first appears; entry may be null
        // here.
        dialog.setOnShowListener(
            SelectNameOnShowListener(
                entry,
                nameInput,
            ),
        )
        dialog.show()
        // Buttons are fetched only after show(), since AlertDialog creates them then; setting the
        // view's own click listener replaces the builder's null one, so a click no longer closes
        // the dialog by itself and dismissal is left to the listeners and onSubmit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(ConfirmAsNonDefaultListener(onSubmit, dialog, nameInput))
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            .setOnClickListener(ConfirmAsDefaultListener(onSubmit, dialog, nameInput))
    }

    class AppListAdapter(
        val layout: OpsaLayout,
        val apps: List<ResolveInfo>,
        val defaultApp: MimeResolution?,
        @JvmField
        val onItemClicked: (ResolveInfo) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Its click listener is made once, in init; resolveInfo is reassigned on every bind, so a
         * recycled holder carries the app of the row it now shows.
         */
        inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var resolveInfo: ResolveInfo? = null

            init {
                itemView.setOnClickListener(AppItemClickListener(this@AppListAdapter, this))
            }
        }

        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_openwith, parent, false)
            return AppViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only returns AppViewHolder.
            val appViewHolder = holder as AppViewHolder
            val resolveInfo = apps[position]
            val itemView = appViewHolder.itemView
            appViewHolder.resolveInfo = resolveInfo
            val appIcon: ImageView = itemView.findViewById(R.id.openwithAppicon)
            appIcon.setImageDrawable(resolveInfo.loadIcon(itemView.context.packageManager))
            var appName: String = resolveInfo.loadLabel(itemView.context.packageManager)
                .toString()
            // A row counts as the default only if both package and activity name match; with a
            // null defaultApp the right-hand sides are null and no row matches. Two activities of
            // one package: only the one with the same activity name gets a space plus
            // parenthesis_default appended.
            if (resolveInfo.activityInfo.packageName == defaultApp?.resolveInfo?.activityInfo?.packageName
                && resolveInfo.activityInfo.name == defaultApp?.resolveInfo?.activityInfo?.name
            ) {
                appName += " ${getString(layout, R.string.parenthesis_default)}"
            }
            val appNameView: TextView = itemView.findViewById(R.id.openwithAppname)
            appNameView.text = appName
        }
    }
}
