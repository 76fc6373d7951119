/*
 * When the dialog appears, works out a default app for the entry's file and fills the dialog's
 * rows. The default comes from a stored choice keyed by extension or, failing that, from a scan of
 * matching known types. It drives the top row and the default marker on the category rows, and is
 * handed to one shared ListApps helper that every category row's click listener wraps.
 */
package app.openwith

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.bindings.OpenWithBinding
import app.attrs.getString
import app.pref.MruPrefs
import app.attrs.setShown as setVisible
import app.sorting.MimeResolution
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.KnownMimeType
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.garvedor.opsa.ui.core.components.mainlist.context.ListAppsForMime as ListApps
import java.util.Locale

class OpenWithShowListener(
    val mainlistView: MainlistView,
    val context: Context,
    val entry: Entry,
    val binding: OpenWithBinding,
    val dialog: AlertDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val layout = mainlistView.opsa
        val packageManager = context.packageManager
        val file = entry.file
        // The app stored for this extension ("mimeType|package|activity") if it is still installed,
        // otherwise the app with the alphabetically first label among those handling a matching type.
        val defaultApp = run {
            // The key is the extension lowercased with Locale.ROOT, so a choice stored under "jpg"
            // is found for "JPG".
            val stored = MruPrefs.defaultApps()[file.extension.lowercase(Locale.ROOT)]
            if (stored != null) {
                val parts = stored.split('|')
                val mimeType = parts[0]
                val packageName = parts[1]
                val activityName = parts[2]
                // Activities are resolved again for the stored type, and both package and activity
                // name must match, so an app that is gone or no longer handles the type falls
                // through to the scan below.
                val storedInfo = KnownMimeType.resolveActivities(packageManager, file, mimeType).firstOrNull {
                    it.activityInfo.packageName == packageName && it.activityInfo.name == activityName
                }
                if (storedInfo != null) {
                    return@run MimeResolution(mimeType, storedInfo)
                }
            }
            val extension = file.extension
            // Matching ignores case here, so the extension needs no lowercasing.
            val matchingTypes = KnownMimeType.values().filter { it.extension.equals(extension, ignoreCase = true) }
            var best: MimeResolution? = null
            for (type in matchingTypes) {
                for (info in KnownMimeType.resolveActivities(packageManager, file, type.mimeType)) {
                    // best is replaced only when its label compares strictly greater than the
                    // candidate's, so ties keep the earlier one. compareTo is case-sensitive:
                    // labels "b", "A", "a" in that order leave "A", since "b" > "A" replaces and
                    // "A" < "a" keeps.
                    if (best != null && best.resolveInfo.loadLabel(packageManager).toString()
                            .compareTo(info.loadLabel(packageManager).toString()) <= 0
                    ) {
                        continue
                    }
                    best = MimeResolution(type.mimeType, info)
                }
            }
            // Null when neither path finds an activity; then the default row gets setShown(false).
            best
        }
        val imageSubtype = "image"

        binding.openwithDefault.run {
            if (defaultApp != null) {
                // The row's layout must hold an image view at child 0 and a text view at child 1;
                // other types make these casts throw.
                val topIcon = getChildAt(0) as AppCompatImageView
                topIcon.setImageDrawable(defaultApp.resolveInfo.loadIcon(this@OpenWithShowListener.context.packageManager))
                val subtitle = getChildAt(1) as AppCompatTextView
                subtitle.text = getString(layout, R.string.colon_default_app, defaultApp.resolveInfo.loadLabel(this@OpenWithShowListener.context.packageManager))
                setOnClickListener(
                    EntryOpenClickListener(
                        dialog,
                        this@OpenWithShowListener.context,
                        entry,
                        defaultApp,
                    ),
                )
            } else {
                setVisible(false)
            }
        }

        // One ListApps instance serves every category row, each through its own Pick listener.
        val listener = ListApps(
            context,
            entry,
            binding,
            layout,
            defaultApp,
            dialog,
        )

        binding.openwithText.run {
            val subtitle = getChildAt(1) as AppCompatTextView
            // Of the text, audio, image and video rows at most one equals the default's subtype
            // and gets the parenthesis_default suffix; a null default marks none.
            if (defaultApp?.subtype == "text") {
                subtitle.text = "${getString(layout, R.string.text)} ${getString(layout, R.string.parenthesis_default)}"
            } else {
                subtitle.text = getString(layout, R.string.text)
            }
            setOnClickListener(PickTextListener(listener))
        }

        binding.openwithAudio.run {
            val subtitle = getChildAt(1) as AppCompatTextView
            if (defaultApp?.subtype == "audio") {
                subtitle.text = "${getString(layout, R.string.audio)} ${getString(layout, R.string.parenthesis_default)}"
            } else {
                subtitle.text = getString(layout, R.string.audio)
            }
            setOnClickListener(PickAudioListener(listener))
        }

        binding.openwithImage.run {
            val subtitle = getChildAt(1) as AppCompatTextView
            if (defaultApp?.subtype == imageSubtype) {
                subtitle.text = "${getString(layout, R.string.image)} ${getString(layout, R.string.parenthesis_default)}"
            } else {
                subtitle.text = getString(layout, R.string.image)
            }
            setOnClickListener(PickImageListener(listener))
        }

        binding.openwithVideo.run {
            val subtitle = getChildAt(1) as AppCompatTextView
            if (defaultApp?.subtype == "video") {
                subtitle.text = "${getString(layout, R.string.video)} ${getString(layout, R.string.parenthesis_default)}"
            } else {
                subtitle.text = getString(layout, R.string.video)
            }
            setOnClickListener(PickVideoListener(listener))
        }

        // The Other row never shows the default suffix.
        binding.openwithOther.run {
            val subtitle = getChildAt(1) as AppCompatTextView
            subtitle.text = getString(layout, R.string.other)
            setOnClickListener(PickAnyFileListener(listener))
        }
    }
}
