@file:JvmName("OpsaHelpers")

package app.attrs

import android.Manifest
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.garvedor.opsa.ui.core.NavigateEntryAction
import com.airbnb.lottie.LottieAnimationView
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.dialog.submit.CallbackCancelClick
import app.dialog.submit.SafPermissionClickListener
import app.dialog.submit.navTo
import app.files.saf.DocumentFileResolver
import app.files.saf.FileLogger
import app.files.saf.StorageLocations
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.Locale
import java.util.zip.CRC32
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.FilterItemState
import org.garvedor.opsa.model.Linebreak
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.tukaani.xz.CorruptedInputException
import org.tukaani.xz.UnsupportedOptionsException
import org.tukaani.xz.common.StreamFlags
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/** Notify each component that the navigation target has been matched. */
internal fun org.garvedor.opsa.ui.core.OpsaLayout.notifyPanelsTargetMatched() {
    components.forEach { it.onTargetMatched() }
}

/** Dismiss the context menu if it is currently shown. */
fun MainlistView.dismissContextMenu() {
    contextMenu?.dismiss()
}

/**
 * Hides the soft keyboard if currently shown. Call on its container so the keyboard is dismissed.
 */
fun View.hideKeyboard(): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view must be attached to a window.
    return imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/** Returns true if the archive state isn't modifiable. */
val org.garvedor.opsa.ui.core.OpsaLayout.isArchiveReadOnly: Boolean
    get() = state.builder.archiveWrapper.isReadOnly

/**
 * Returns true if the start of this file contains unprintable control chars (other than tab,
 * line feed and carriage return).
 * @param testAsRoot  Whether to read the file as root user if it is not readable.
 */
internal fun File.isBinaryFile(testAsRoot: Boolean): Boolean {
    if (exists() && isFile) {
        val bytes = ByteArray(512)
        var count = 0
        if (canRead()) {
            try {
                DataInputStream(FileInputStream(this)).use { di ->
                    count = di.read(bytes)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else if (testAsRoot) {
            // dd reads one block, 512 bytes by default, which matches the buffer size.
            count = CommandUtils.readSuBytes(bytes, "dd", "if=$absolutePath", "count=1")
        }
        // An empty file, or one that could not be read, gives a count of zero or less and returns
        // false.
        if (count > 0) {
            for (i in 0 until count) {
                // Only bytes 1..31 other than tab, LF and CR count. NUL and bytes of 0x80 and
                // above (negative as Byte) never make this return true.
                if (bytes[i] in 1..31 && bytes[i] != '\t'.code.toByte() && bytes[i] != '\n'.code.toByte() && bytes[i] != '\r'.code.toByte()) {
                    return true
                }
            }
            return false
        }
    }
    return false
}

/**
 * Checks if the file system entry lies inside the base path the user is restricted to.
 * Returns false if the base path is no directory.
 */
fun File.isInsideBase(basePath: String): Boolean {
    if (File(basePath).isDirectory) {
        // Both paths end with a slash, so the base "/data/a" does not match "/data/ab". The
        // comparison is case-sensitive.
        var entryPath = canonicalPath.normalizePath(leftSlash = true, rightSlash = true)
        val basePath = File(basePath).canonicalPath.normalizePath(
            leftSlash = true,
            rightSlash = true
        )
        return entryPath.startsWith(basePath)
    }
    return false
}

/** Returns true if the path is a parent directory path. */
fun String.isParentDirectory() = this == ".."

/** Checks whether the given charset belongs to UTF-8. */
fun isUtf8(charset: Charset) = charset.name().equals("utf-8", ignoreCase = true)

/** Checks if the string is a valid file path name, without chars `* / \ " : ? | < >` */
internal fun String.isValidFileName(vararg ignoreChars: Char): Boolean {
    if (isEmpty()) {
        return false
    }
    forEach { ch ->
        if ("*/\\\":?|<>".contains(ch) && !ignoreChars.contains(ch)) {
            return false
        }
    }
    return true
}

/**
 * Checks if the app may write to the external storage: all files access since SDK 30,
 * otherwise the WRITE_EXTERNAL_STORAGE permission.
 */
fun hasStoragePermission(context: Context): Boolean {
    return if (SDK_INT >= Build.VERSION_CODES.R) {
        Environment.isExternalStorageManager()
    } else {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/** Opens the file with the selected app, granting temporary URI permissions. */
fun Context.openWithApp(file: File, mimeType: String, resolveInfo: ResolveInfo) {
    val intent = Intent(Intent.ACTION_VIEW, null)
    intent.setDataAndType(FileProvider.getUriForFile(this, packageName, file), mimeType)
    val compName = ComponentName(
        resolveInfo.activityInfo.packageName,
        resolveInfo.activityInfo.name
    )
    intent.component = compName
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // This flag is needed when the context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * The routine to handle the permission request result. Runs the success/failure callbacks and
 * annotated methods. Annotated methods would be run on the object instance.
 */
internal fun onPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
    vararg objects: Any,
) {
    val granted: MutableList<String> = ArrayList()
    val denied: MutableList<String> = ArrayList()
    for (i in permissions.indices) {
        val perm = permissions[i]
        // grantResults is indexed in step with permissions, so it must be at least as long.
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            granted.add(perm)
        } else {
            denied.add(perm)
        }
    }

    for (`object` in objects) {
        // Report granted permissions, if any.
        if (granted.isNotEmpty() && `object` is EasyPermissions.PermissionCallbacks) {
            `object`.onPermissionsGranted(requestCode, granted)
        }

        // Report denied permissions, if any.
        if (denied.isNotEmpty() && `object` is EasyPermissions.PermissionCallbacks) {
            `object`.onPermissionsDenied(requestCode, denied)
        }

        // If 100% successful, call annotated methods
        if (granted.isNotEmpty() && denied.isEmpty()) {
            var clazz: Class<*>? = `object`.javaClass
            // A class name ending in "_" that implements HasViews is treated as a generated
            // subclass, so the method search starts at its superclass. Without the library on the
            // classpath, the class is searched as it is.
            val isViews = `object`.javaClass.simpleName.endsWith("_")
            var isViewsObject = false
            if (isViews) {
                isViewsObject = try {
                    Class.forName("org.androidannotations.api.view.HasViews").isInstance(`object`)
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
            if (isViewsObject) {
                clazz = clazz!!.superclass
            }
            // The walk continues up to Object, so annotated methods inherited from superclasses
            // also run.
            while (clazz != null) {
                for (method in clazz.declaredMethods) {
                    val ann = method.getAnnotation(AfterPermissionGranted::class.java)
                    if (ann != null && ann.value == requestCode) {
                        // Method must be void so that we can invoke it
                        if (method.parameterTypes.isNotEmpty()) {
                            // This exception stops the loop, so objects later in the list are
                            // neither reported to nor invoked.
                            throw RuntimeException(
                                "Cannot execute method " + method.name +
                                        " because it is non-void method and/or has input parameters."
                            )
                        }
                        try {
                            // Make method accessible if private
                            if (!method.isAccessible) {
                                method.isAccessible = true
                            }
                            // Failures inside the invoked method are logged and not rethrown.
                            method.invoke(`object`)
                        } catch (e: IllegalAccessException) {
                            Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e)
                        } catch (e: InvocationTargetException) {
                            Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e)
                        }
                    }
                }
                clazz = clazz.superclass
            }
        }
    }
}

/** Returns the text of the primary clip if it is plain text, or null otherwise. */
fun clipboardText(): CharSequence? {
    val cm = OpsaLib.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (cm.hasPrimaryClip()) {
        val description = cm.primaryClipDescription
        val clipData = cm.primaryClip
        // Only a plain text clip is returned.
        if (clipData != null && description != null &&
            description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
        ) {
            // Only the first item of the clip is returned.
            return clipData.getItemAt(0).text
        }
    }
    return null
}

/**
 * Reads the file content into the buffer with a root command.
 * @param byteArray The buffer receiving the file content.
 * @param useCat If `true`, the file is read with `cat`; otherwise `dd` reads as many
 *   512-byte blocks as the buffer holds.
 * @return The number of bytes read.
 */
internal fun File.readPrivileged(byteArray: ByteArray, useCat: Boolean): Int {
    return if (useCat) {
        val cmdReadText = arrayOf("cat", absolutePath)
        CommandUtils.readSuBytes(byteArray, *cmdReadText)
    } else {
        // For example, a 1000-byte buffer gives (1000 + 511) / 512 = 2 blocks, or 1024 bytes
        // requested.
        val count = (byteArray.size + 512 - 1) / 512 // Round up integer division
        CommandUtils.readSuBytes(byteArray, "dd", "if=$absolutePath", "count=$count")
    }
}

/** Navigates to the currently selected entry. */
internal fun org.garvedor.opsa.ui.core.OpsaLayout.navToSelected() = navTo(selectedEntry())

/**
 * Checks if there is write access to the file system on the device.
 * @param paths The paths to check permission on.
 * @param callback Receives whether write access is available.
 */
internal fun org.garvedor.opsa.ui.core.OpsaLayout.ensureWritePermission(
    paths: List<String>,
    callback: (Boolean) -> Unit,
) {
    // Below SDK 30 each path's folder is tested for writability; since SDK 30 the
    // "All files access" permission is checked instead.
    if (SDK_INT < Build.VERSION_CODES.R) {
        var sdStorageRoot: String? = null
        for (path in paths) {
            // Paths without another storage root are skipped. Only the first root that needs a
            // grant is prompted for.
            val storageRoot: String? = StorageLocations.findOtherStorageRoot(path)
            val file = File(path)
            when {
                storageRoot == null -> continue
                else -> {
                    // The elvis applies only to the else branch, so a non-directory path uses its
                    // parent folder.
                    var dir: File? = if (file.isDirectory) file else null
                        ?: file.parentFile
                    if (dir!!.exists() && dir.isDirectory) {
                        if (!dir.canWrite()) {
                            // Tries to create a dummy file through the document provider.
                            var i = 0
                            // The counter keeps going until it finds a name that does not exist
                            // yet, so the probe never works on an existing file. Write access
                            // counts only if the file exists after the call.
                            while (true) {
                                val dummyFallbackName = "AugendiagnoseDummyFile${++i}"
                                val dummyFile = File(dir, dummyFallbackName)
                                if (!dummyFile.exists()) {
                                    val df = DocumentFileResolver.resolveDocumentFile(dummyFile, false)
                                    var hasWritePermission = false
                                    if (df != null) {
                                        hasWritePermission = df.canWrite() && dummyFile.exists()
                                        df.delete()
                                    }
                                    if (!hasWritePermission) {
                                        sdStorageRoot = storageRoot
                                    }
                                    break
                                }
                            }
                        }
                    } else {
                        sdStorageRoot = storageRoot
                    }
                    if (sdStorageRoot != null) {
                        break
                    }
                }
            }
        }
        if (sdStorageRoot == null) {
            callback(true)
            return
        }

        // Prompt the user to select a path for granting permission for accessing on the SD card storage.
        AlertDialog.Builder(context, dialogTheme(
            state.builder.locale
        ))
            .setView(AppCompatImageView(context, null).also {
                it.setImageResource(R.drawable.sd_operate_step)
            })
            .setTitle(text(R.string.write_permission_required))
            .setMessage(text(R.string.sd_operate_step_description, selectedEntry().canonicalPath))
            .apply {
                setPositiveButton(android.R.string.ok, SafPermissionClickListener(
                    navLayout = this@ensureWritePermission,
                    storagePath = sdStorageRoot!!,
                    callback = callback
                ))
                setNegativeButton(android.R.string.cancel, CallbackCancelClick(callback))
            }.show()
    } else {
        // Write access is available with "All files access" or if every path is inside an app area.
        val requiresPermission = hasStoragePermission(context)
            .let { it || paths.all { StorageLocations.isInsideAppArea(it) } }
        callback(requiresPermission)
    }
}

/**
 * Selects all entries or removes the selections if all are selected.
 */
internal fun MainlistView.updateSelection() = if (isNotAllSelected) {
    state.entryLoader.setSelection(
        state.entryLoader.selectableEntries(),
        thisComponentType
    )
} else {
    state.entryLoader.setSelection(emptyList(), thisComponentType)
}

/** Sets the view enabled status and its alpha accordingly. */
fun View.setEnabledWithAlpha(value: Boolean) {
    isEnabled = value
    if (this is ImageView) {
        // 0x80 is about half opacity, matching the 0.5 alpha used for other views. imageAlpha
        // fades only the image, not the background.
        imageAlpha = if (value) 0xFF else 0x80
    } else {
        alpha = if (value) 1.0f else 0.5f
    }
}

fun View.setTooltip(text: CharSequence?) = TooltipCompat.setTooltipText(this, text)

/** Sets the RTL alignment to the view. */
fun View.setRtlDirection(locale: Locale) {
    layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)
}

/** Sets the underlined text to the text view. If [start] or [end] is -1, it indicates the full
 * part of the text. */
fun TextView.setUnderlined(text: CharSequence, start: Int = -1, end: Int = -1) {
    val spannableText = SpannableString(text)
    spannableText.setSpan(UnderlineSpan(),
        if (start == -1) 0 else start,
        if (end == -1) text.length else end,
        0)
    setText(spannableText)
}

/** Requests a view to show itself. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Splits the path into enclosed names. */
fun String.splitPath() = this.normalizePath().run {
    // For example, "/a//b/" splits into [a, b], while "" and "/" both give an empty list.
    if (this.isEmpty()) {
        emptyList()
    } else {
        split(File.separatorChar).filter { it.isNotEmpty() }
    }
}

/** Returns a Bitmap representation of the receiver Drawable. */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable && bitmap != null) {
        return bitmap
    }
    // Drawables without an intrinsic size report -1, so a 1x1 bitmap is used instead.
    return if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        Bitmap.createBitmap(
            /* width = */ 1,
            /* height = */ 1,
            /* config = */ Bitmap.Config.ARGB_8888
        )
    } else {
        Bitmap.createBitmap(
            /* width = */ intrinsicWidth,
            /* height = */ intrinsicHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        )
    }.apply {
        val canvas = Canvas(this)
        // This changes the bounds of the drawable itself, not of a copy.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
}

/** Sets a specified entry to the preview panel. */
fun org.garvedor.opsa.ui.core.OpsaLayout.setPreviewEntry(previewEntry: org.garvedor.opsa.model.Entry? = null) {
    state.builder.handlers.previewEntry = previewEntry

    // A null entry toggles the panel, while a non-null entry always shows it.
    when {
        previewEntry != null -> state.builder.handlers.setPreviewVisible(true)
        else -> state.builder.handlers.setPreviewVisible(
            !state.builder.handlers.isPreviewVisible
        )
    }

    // Hides the soft keyboard.
    hideKeyboard()

    // Updates the preview panel.
    refreshComponents(
        ComponentType.breadcrumbs,
        ComponentType.preview,
        ComponentType.nameinput,
        ComponentType.readonly,
        ComponentType.charset,
        ComponentType.linebreak
    )
}

/**
 * Sets a custom filter to filter the specified files.
 * @param script The input text to be used to create a filter item.
 * @param filterState The type of the filter event wherein it is triggered.
 * @param byBaseName If true, a predefined filter may also match by its name, and a custom filter
 *   is created from the script even without wildcards.
 * @return `true` if a filter item was found or created.
 */
internal fun org.garvedor.opsa.engine.OpsaState.applyFilterScript(
    script: String,
    filterState: Int,
    byBaseName: Boolean,
): Boolean {
    _Preferences.context = context

    // Tries to find the predefined filters with the specified filter script.
    val applied = if (script.isNotEmpty()) {
        builder.archiveFilter.companion.items.firstOrNull {
            when {
                // Tries to find the matched predefined filters by file base name.
                byBaseName && it.name.equals(script, true) -> true

                // Tries to find the matched predefined filters with the exact filter script.
                it.contents.size == 1 && it.contents.first() == script -> true

                else -> false
            }
        }
            ?:
            // Tries to create a filter item with the filter script as a script or file base name.
            if (byBaseName || script.contains('?') || script.contains('*')) {
                // Wildcards are allowed here, since the script may use them as a pattern.
                if (script.isValidFileName('?', '*')) {
                    FileFilter.FilterItem.parser.parse(layout.text(R.string.custom_filter, script), null)
                } else {
                    FileLogger.warn("Invalid filter script. $script")
                    null
                }
            } else null
    } else null

    // Sets the specified filter to the current one.
    inputFilter = null
    // inputFilter is cleared above even for a submission, so a submitted filter always replaces
    // any filter in progress. An unknown state throws after that reset.
    when (filterState) {
        FilterItemState.FILTER_ITEM_BY_SUBMISSION.value -> submissionFilter = applied
        FilterItemState.FILTER_ITEM_WHILE_INPUTING.value -> inputFilter = applied
        else -> throw IllegalStateException()
    }

    // Saves the current filter state for later restoring.
    if (applied != null) {
        // A predefined filter is saved by its index in the companion list. A custom filter is
        // saved by the event value instead.
        if (builder.archiveFilter.companion.items.contains(applied)) {
            this.filterState = builder.archiveFilter.companion.items.indexOf(applied)
        } else {
            this.filterState = filterState
        }
    } else if (this.filterState == FilterItemState.FILTER_ITEM_WHILE_INPUTING.value) {
        this.filterState = previousFilterState
    }

    return applied != null
}

/** Sets an icon depending on its input object. */
fun ImageView.setIcon(icon: Any) = run {
    when {
        icon is Drawable -> { setImageDrawable(icon) }
        icon is Bitmap -> { setImageBitmap(icon) }
        // Any other value is cast to Int, and 0 means no icon.
        icon != 0 -> { setImageResource(icon as Int) }
    }
}

/** Sets the style text appearance to the TextView. */
fun TextView.setTextStyle(textColor: Int = Color.BLACK, ellipsis: Boolean = true) {
    // setTextAppearance(int) needs API 23. Below that, only the font size is applied.
    if (SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(
            if (ellipsis) R.style.Opsa_Font_General_SingleLine
            else R.style.Opsa_Font_General
        )
    } else {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.opsa_font))
    }
    if (ellipsis) {
        ellipsize = TextUtils.TruncateAt.END
        setSingleLine()
        maxLines = 1
    }
    setTextColor(textColor)
}

val MainlistView.isNotAllSelected: Boolean
    get() = !state.entryLoader.areAllSelected

fun MainlistView.isAllSelected() = !isNotAllSelected

// Returns the file path with the normalized appearance.
internal fun String.normalizePath(leftSlash: Boolean = false, rightSlash: Boolean = false) = trim()
    .replace('\\', File.separatorChar)
    .replace("^".toRegex(), File.separator)
    .replace("$".toRegex(), File.separator)
    // Eliminates the white space around the file separators.
    .replace(Regex("\\s*/\\s*"), File.separator)
    // Replaces the multiple file separators to the certain one.
    .replace(Regex("//+"), File.separator)
    // Removes the front and tail file separator if necessary.
    .let { if (!leftSlash) it.trimStart(File.separatorChar) else it }
    .let { if (!rightSlash) it.trimEnd(File.separatorChar) else it }
    // Append the separator if the string is composed of the separator only.
    .let { if (it.isEmpty() && this.contains(File.separatorChar)) File.separator else it }

internal fun org.garvedor.opsa.ui.core.OpsaLayout.copyToClipboard(content: CharSequence?): Boolean {
    // Nothing to copy.
    if (TextUtils.isEmpty(content)) {
        return false
    }

    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
            as ClipboardManager
    try {
        clipboard.setPrimaryClip(ClipData.newPlainText("OPSA", content))
    } catch (e: Exception) {
        e.printStackTrace()
        FileLogger.alert(text(R.string.fail_save_clipboard))
        return false
    }

    // The non-null assertion holds because empty and null content returned above.
    FileLogger.alert(text(R.string.copied_clipboard, content!!), 3)
    return true
}

/**
 * Creates this directory with its parents if it does not exist.
 * @return `true` if the directory exists or is created successfully.
 */
internal fun File.ensureDirectory(testAsRoot: Boolean): Boolean {
    // An existing path that is not a directory returns false and is left untouched. Creation is
    // tried in order: mkdirs, the document provider, then root.
    return if (exists()) {
        isDirectory
    } else {
        try {
            try {
                if (mkdirs()) {
                    return true
                }
            } catch (e: IOException) {
            }
            val df = DocumentFileResolver.resolveDocumentFile(this, true)
            if (df != null && df.exists()) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The lambda runs only when testAsRoot is set. Success requires the first output line to
        // read "true", ignoring case.
        testAsRoot && {
            CommandUtils.runSuForOutput(arrayOf("mkdir", "-p", absolutePath), true).lines()[0].toBoolean()
        }()
    }
}

/**
 * Creates a named file on the file system.
 * @return `true` if the file exists or is created successfully.
 * @see File.createNewFile
 */
internal fun File.ensureFile(testAsRoot: Boolean): Boolean {
    // An existing path that is not a file returns false. Creation is tried in order:
    // createNewFile, the document provider, then root.
    return if (exists()) {
        isFile
    } else {
        try {
            try {
                if (createNewFile()) {
                    return true
                }
            } catch (e: IOException) {
            }
            val df = DocumentFileResolver.resolveDocumentFile(this, false)
            if (df != null && df.exists()) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        testAsRoot && {
            CommandUtils.runSuForOutput(arrayOf("touch", absolutePath), true).lines()[0].toBoolean()
        }()
    }
}

/** Sets whether to assign the visible or invisible property on this view. */
fun View.setShown(shown: Boolean, gone: Boolean = true) = run {
    if (shown) { show() } else { setGoneOrInvisible(gone) }
}

/**
 * Finds an existing item on the current file system among the sub logical path lists.
 * @return A [File] instance representing an existing item on this file system; if none exists,
 *   the root when [nullToRoot] is set, otherwise `null`.
 */
internal fun String.findExistingFile(
    directoryOnly: Boolean = false,
    nullToRoot: Boolean = false,
): File? {
    var entry: File? = null
    val path = splitPath()
    // The longest prefix is tried first: "/a/b/c" checks /a/b/c, then /a/b, then /a. The root
    // itself is only returned through nullToRoot.
    for (subPathIndex in path.size downTo 1) {
        val subPath = path.subList(0, subPathIndex)
        val subFile = File(subPath.joinToString(
            separator = File.separator,
            prefix = File.separator))
        if (subFile.exists() && (!directoryOnly || subFile.isDirectory)) {
            entry = subFile
            break
        }
    }
    if (entry == null && nullToRoot) {
        entry = File(File.separator)
    }
    return entry
}

/** Retrieves a wrapped context installed with the specified locale. */
fun Context.withLocale(locale: Locale): Context {
    // The configuration is copied so the app's own configuration is not changed.
    val config = Configuration(resources.configuration)
    config.setLocale(locale)
    return createConfigurationContext(config)
}

/** Returns the name of the specified charset, or the resource string indicating the auto detection. */
internal fun org.garvedor.opsa.ui.core.OpsaLayout.charsetName(charset: Charset?): String {
    return charset?.name() ?: text(R.string.auto)
}

internal fun org.garvedor.opsa.ui.core.OpsaLayout.selectedEntry(): org.garvedor.opsa.model.Entry = state.selectionState.current()

/** The resource Id of the alert dialog style for the layout direction of the locale. */
internal fun dialogTheme(locale: Locale) =
    if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
        R.style.Opsa_DialogTheme_RTL
    } else {
        R.style.Opsa_DialogTheme
    }

/** Returns the name of the specified linebreak type symbol. */
internal fun org.garvedor.opsa.ui.core.OpsaLayout.linebreakName(type: Linebreak?): String {
    return type?.name ?: text(R.string.auto)
}

internal fun linebreakDescription(opsa: org.garvedor.opsa.ui.core.OpsaLayout, type: Linebreak?) = opsa.linebreakName(type)

/** Reads the package info of this APK file and points its application info at the file. */
fun File.packageInfoOf(flags: Int): PackageInfo? {
    val apkPath = absolutePath
    val pm = OpsaLib.context.packageManager
    val info = pm.getPackageArchiveInfo(apkPath, flags) ?: return null
    val appInfo = info.applicationInfo
    // Pointing both source dirs at the archive lets its resources, such as label and icon, be
    // loaded from the file.
    appInfo.sourceDir = apkPath
    appInfo.publicSourceDir = apkPath
    return info
}

internal fun org.garvedor.opsa.ui.core.OpsaLayout.quantityText(resId: Int, quantity: Int, vararg formatArgs: Any): String {
    return localizedContext.resources.getQuantityString(resId, quantity, *formatArgs)
}

internal fun org.garvedor.opsa.ui.core.OpsaLayout.text(resId: Int, vararg formatArgs: Any?): String {
    return localizedContext.getString(resId, *formatArgs)
}

fun getString(opsa: org.garvedor.opsa.ui.core.OpsaLayout, resId: Int, vararg formatArgs: Any?): String = opsa.text(resId, *formatArgs)

/**
 * Checks if the app has been granted the given permissions.
 *
 * @param perms The permission(s) to check for.
 * @return `true` if all permissions have been granted.
 * @throws IllegalArgumentException if the context is null.
 */
internal fun hasPermissions(context: Context?, vararg perms: String): Boolean {
    // Always return true for SDK < M, let the system deal with the permissions
    // prior to API 23, the system always grants the permission
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default")
        return true
    }
    // The null check only runs on M and later. Below M, a null context still returns true.
    if (context == null) {
        throw IllegalArgumentException("Can't check permissions for null context")
    }
    for (perm in perms) {
        if (ContextCompat.checkSelfPermission(
                context,
                perm
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}

/** Sets whether to assign the GONE or INVISIBLE property on this view.  */
fun View.setGoneOrInvisible(gone: Boolean = true) = run {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

internal fun Charset?.isNullCharset() = this == null

/** Checks the CRC32 of [len] bytes at [off] against the little-endian value stored at [crc]. */
fun checkCrc(buf: ByteArray, off: Int, len: Int, crc: Int): Boolean {
	val value = CRC32().also { it.update(buf, off, len) }.value
	for (i in 0..3) {
		// The stored CRC is little-endian: a CRC of 0x12345678 must appear as the bytes 78 56 34
		// 12 at buf[crc]. Only the low 32 bits of the Long value are compared.
		if ((value ushr 8 * i).toByte() != buf[crc + i]) {
			return false
		}
	}
	return true
}

/** Decodes the stream flags: a zero byte followed by the check type below 16. */
@Throws(UnsupportedOptionsException::class)
fun parseLzmaOption(luaz: ByteArray, off: Int): StreamFlags {
	when {
		// The second byte is masked to 0..255, so a value above 0x7F is never read as negative and
		// counted as below 16.
		luaz[off].toInt() == 0 && (luaz[off + 1].toInt() and 0xFF) < 16 -> return StreamFlags().also {
			it.checkType = luaz[off + 1].toInt()
		}
		else -> throw UnsupportedOptionsException()
	}
}

/** Reads a variable-length integer of at most 9 bytes, 7 bits per byte. */
@Throws(IOException::class)
fun readVarLong(input: InputStream): Long {
    var b = input.read()
    if (b == -1)
        throw EOFException()

    var n = (b and 0x7F).toLong()
    var i = 0

    while (b and 0x80 != 0) {
        // The first byte plus at most eight more gives 9 bytes, or 63 value bits, so the result
        // never reaches the sign bit.
        if (++i >= 9)
            throw CorruptedInputException()

        b = input.read()
        if (b == -1)
            throw EOFException()

        // A zero byte after a continuation bit is rejected because it would add no bits, so the
        // same number would have a second, longer encoding.
        if (b == 0x00)
            throw CorruptedInputException()

        // Groups are little-endian, 7 bits each: the bytes 0x81 0x01 give 1 or (1 shl 7) = 129.
        n = n or ((b and 0x7F).toLong() shl (i * 7))
    }

    return n
}

/** Returns the number of bytes the value takes as a variable-length integer. */
fun varIntSize(value: Long): Int {
    var value = value
    var size = 0

    // The loop runs at least once, so 0 takes one byte. For example 127 takes 1 byte, 128 takes 2
    // and 16384 takes 3.
    do {
        ++size
        value = value shr 7
    } while (value != 0L)

    return size
}

// Helpers the picker's classes call by these names (Java through the OpsaHelpers facade).

/** Sets the text color; a view that is not [enabled] is drawn half transparent. */
fun TextView.applyTextColor(color: Int, enabled: Boolean) {
    setTextColor(color)
    alpha = if (enabled) 1f else 0.5f
}

/** Sets the gravity a style gives (a positive value); a view that is not [enabled] is drawn half transparent. */
fun TextView.applyGravity(gravity: Int, enabled: Boolean) {
    if (gravity > 0) this.gravity = gravity
    alpha = if (enabled) 1f else 0.5f
}

/** Sets the text of a description line. */
fun TextView.setTextStyled(text: CharSequence?) {
    this.text = text
}

/** Shows "label: value" with the label (its first [labelLength] characters) in bold. */
fun TextView.applyLabelStyle(text: CharSequence, labelLength: Int) {
    this.text = SpannableString(text).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, labelLength.coerceAtMost(length), 0)
    }
}

/** The picker's default text size and color. */
fun TextView.applyDefaultStyle() {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.opsa_font))
    setTextColor(Color.BLACK)
}

/** Whether the file name matches one of the name [patterns] (`*` and `?` wildcards). */
fun File.isExcluded(patterns: List<String>) = patterns.any { pattern ->
    Regex(pattern.split('*').joinToString(".*") { part -> part.split('?').joinToString(".") { Regex.escape(it) } }, RegexOption.IGNORE_CASE)
        .matches(name)
}

/** Lists the current folder again. */
internal fun OpsaLayout.refreshContent() = navToSelected()

/** Draws every panel again from the state. */
internal fun OpsaLayout.refreshState() = refreshComponents(*ComponentType.ALL)

fun updateText(view: TextView, text: CharSequence?) {
    view.text = text
}

@JvmName("setIconOrNone")
fun ImageView.setIcon(icon: Any?) = if (icon == null) setImageDrawable(null) else setIcon(icon)

/** Moves the picker to [entry] (its canonical path when [forceCanonical]). */
internal fun openDirectory(opsa: OpsaLayout, entry: Entry, forceSafPickRequest: Boolean?, animate: Boolean, forceCanonical: Boolean) {
    // The first navigation has no history yet to read the home state from.
    NavigateEntryAction(opsa, if (opsa.state.navigationHistory.index < 0) false else null, false, false)(if (forceCanonical) Entry(entry.canonicalFile) else entry)
}

/** Hides the keyboard before the typed name is read. */
internal fun commitPendingInput(opsa: OpsaLayout) {
    opsa.hideKeyboard()
}

/** Closes an open context menu before the pick is returned. */
internal fun clearPendingState(opsa: OpsaLayout) {
    opsa.binding.mainlist.dismissContextMenu()
}

fun setTextSupport(view: TextView) = view.setTextStyle()

/** Shows the clear button of an input while it has text (its animation runs forward). */
fun updateCrossButton(button: LottieAnimationView) = button.setShown(button.speed > 0)

/** Long press on a row's check box: selects every entry, or none when all are selected. */
fun toggleSelectAll(mainlistView: MainlistView) = mainlistView.updateSelection()

/** Shows [entry] in the preview panel. */
fun showPreview(opsa: OpsaLayout, entry: Entry) = opsa.setPreviewEntry(entry)

/** Long press on a path segment copies the path. */
fun onPathLongClick(opsa: OpsaLayout, path: String) = opsa.copyToClipboard(path)

/** Whether files may be read and written as root. */
fun isRootEnabled(opsa: OpsaLayout) = opsa.state.builder.prefs.effectiveAllowSu()

/** The picker's text style, in bold when [bold]. */
fun TextView.setTextStyle(bold: Boolean) {
    setTextStyle()
    setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}

/** A text of the picker's language. */
infix fun OpsaLayout.str(resId: Int) = text(resId)

fun OpsaLayout.str(resId: Int, vararg formatArgs: Any?) = text(resId, *formatArgs)

/** [path] without blanks, with a leading separator when [force], with a trailing one when [rightSlash]. */
internal fun normalizePath(path: CharSequence, force: Boolean, rightSlash: Boolean) = path.toString().normalizePath(force, rightSlash)

/** A picker key: a [app.sorting.Location] by its path, anything else by its text. */
internal fun normalizePath(key: Any, force: Boolean, rightSlash: Boolean) =
    (if (key is app.sorting.Location) key.path else key.toString()).normalizePath(force, rightSlash)

/** The nearest existing folder ([parentDir]) or file of the path. */
internal fun String.firstExistingPart(parentDir: Boolean = false) = findExistingFile(parentDir)

var LinearLayoutCompat.horizontalGravity: Int
    get() = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
    set(value) = setHorizontalGravity(value)

var LinearLayoutCompat.verticalGravity: Int
    get() = gravity and Gravity.VERTICAL_GRAVITY_MASK
    set(value) = setVerticalGravity(value)

/** The alert dialog style for the locale (see [dialogTheme]). */
val Locale.dialogTheme get() = dialogTheme(this)
