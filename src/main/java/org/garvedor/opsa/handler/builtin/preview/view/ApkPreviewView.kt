/*
 * Reads an APK file's package metadata and shows it as a two-column preview. loadContent fills the
 * lateinit fields and lists from the parsed package info, and generateView then builds the layout
 * from them, so loadContent has to run first. The left column gets one label/value row per scalar
 * field through addInfoField. The right column gets one section per list through addListSection,
 * which adds nothing for a null list. Each value, list and entry gets its own copy listener, and
 * the icon gets a share listener.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import app.preview.listeners.ApkIconShareListener
import app.preview.listeners.ApkLinesCopyListener
import app.preview.listeners.ApkStringCopyListener
import app.preview.listeners.ApkTextCopyListener
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import java.io.File

import org.garvedor.dorronia.R
import app.attrs.setUnderlined as applyText
import org.garvedor.opsa.databinding.BuiltinPreviewApkBinding
import app.attrs.setTextStyle as font
import app.attrs.packageInfoOf
import app.preview.handler.ApkHandler
import app.attrs.text as stringOf
import app.files.saf.CounterHolder as ThemeAttrs
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaBoard

/**
 * Reading any of the lateinit fields below before loadContent has set them throws
 * UninitializedPropertyAccessException.
 */
@SuppressLint("ViewConstructor")
class ApkPreviewView(opsa: OpsaLayout, file: File) : _FilePreviewView(opsa, file, null) {
    lateinit var icon: Drawable
    lateinit var label: CharSequence
    lateinit var packageName: String
    lateinit var versionName: String
    /**
     * Stored as Long so that the long version code from API 28 and later fits without truncation.
     */
    var versionCode: Long = ZERO.toLong()
    var targetSdkVersion: Int = ZERO
    /**
     * Each list stays null when the package info has no array for it, and addListSection then adds
     * no section for it.
     */
    var customPermissions: List<String>? = null
    var requestedPermissions: List<String>? = null
    var features: List<String>? = null
    var providers: List<String>? = null
    var receivers: List<String>? = null

    override val handler = ApkHandler

    /**
     * Used as the gap above each info row, the vertical inset of each list header and the inner
     * padding of each board.
     */
    val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)

    /**
     * Created lazily on first use, and every info row is added with this one instance.
     */
    private val infoFieldLayoutParams by lazy {
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Zero width plus weight 2 against the value's weight 3 gives the label two fifths of the row;
     * for a 500 px row that is 200 px for the label and 300 px for the value.
     */
    private val infoFieldLabelLayoutParams by lazy {
        LinearLayoutCompat.LayoutParams(
            ZERO,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            2f
        )
    }

    private val infoFieldValueLayoutParams by lazy {
        LinearLayoutCompat.LayoutParams(
            ZERO,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            3f
        )
    }

    /**
     * Square slot for the icon at the start of each list section header.
     */
    val buttonSize = resources.getDimensionPixelSize(R.dimen.opsa_button_size)
    val buttonLayoutParams =
        RelativeLayout.LayoutParams(buttonSize, buttonSize)

    val fullWidthLayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT,
    )

    /**
     * Inflates the preview layout and fills it in a fixed order: icon, then five info rows on the
     * left, then five list sections on the right.
     */
    override fun generateView(): View {

        val binding = BuiltinPreviewApkBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        val iconView = binding.previewApkIcon
        val leftInfo = binding.previewApkInfo1
        val rightInfo = binding.previewApkInfo2

        iconView.setImageDrawable(icon)
        iconView.setOnClickListener(ApkIconShareListener(this))

        val nameLabel = opsa.stringOf(R.string.preview_app_name)
        leftInfo.addInfoField(nameLabel, label)

        val packgeNameLabel = opsa.stringOf(R.string.preview_package_name)
        leftInfo.addInfoField(packgeNameLabel, packageName)

        val versionNameLabel = opsa.stringOf(R.string.preview_version_name)
        leftInfo.addInfoField(versionNameLabel, versionName)

        val versionCodeLabel = opsa.stringOf(R.string.preview_version_code)
        leftInfo.addInfoField(versionCodeLabel, versionCode.toString())

        val targetSdkVersionLabel = opsa.stringOf(R.string.preview_target_sdk_version)
        leftInfo.addInfoField(targetSdkVersionLabel, targetSdkVersion.toString())

        val requestedPermissionsLabel = opsa.stringOf(R.string.preview_requested_permissions)
        // Sections appear in call order, and a null list leaves no header and no board for that
        // section.
        rightInfo.addListSection(requestedPermissionsLabel, requestedPermissions, R.drawable.ic_folder_lock)

        val customPermissionsLabel = opsa.stringOf(R.string.preview_custom_permissions)
        rightInfo.addListSection(customPermissionsLabel, customPermissions, R.drawable.ic_folder_lock)

        val featuresLabel = opsa.stringOf(R.string.preview_features)
        rightInfo.addListSection(featuresLabel, features, R.drawable.ic_cog)

        val providersLabel = opsa.stringOf(R.string.preview_providers)
        rightInfo.addListSection(providersLabel, providers, R.drawable.ic_send)

        val receiversLabel = opsa.stringOf(R.string.preview_receivers)
        rightInfo.addListSection(receiversLabel, receivers, R.drawable.ic_receive)

        return root
    }

    /**
     * Fills every field that generateView reads.
     */
    override fun loadContent() {
        val pm = context.packageManager
        // The flag value is passed as given; if no package info comes back, loading fails with
        // IllegalStateException.
        val info = file.packageInfoOf(65535) ?: throw IllegalStateException()
        icon = info.applicationInfo.loadIcon(pm)!!
        label = info.applicationInfo.loadLabel(pm)
        packageName = info.packageName
        // A missing version name is shown as an empty string.
        versionName = info.versionName ?: ""
        // API 28 and later give the long version code, and older versions give the int code
        // widened to Long.
        versionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        targetSdkVersion = info.applicationInfo.targetSdkVersion
        // Names of the permissions the package declares itself, which become the custom
        // permissions section.
        val permissionsMap = info.permissions?.map { it.name }
        customPermissions = permissionsMap?.toList()
        // Permissions declared by the package itself are listed separately
        val requestedPermissionsMap = info.requestedPermissions?.asIterable()
            ?.filter { it !in customPermissions.orEmpty() }?.map {
            // Each requested permission that is not in the custom list is replaced by its label
            // from the system package manager; with requested [A, B, C] and custom [B], the
            // section shows the labels of A and C.
            opsa.context.packageManager.let { pm ->
                try {
                    pm.getPermissionInfo(it, ZERO).loadLabel(pm).toString()
                } catch (e: PackageManager.NameNotFoundException) {
                    // An unknown permission keeps its raw name.
                    it
                }
            }
        }
        requestedPermissions = requestedPermissionsMap?.toList()

        // Feature entries whose name is null or blank are dropped from the list.
        val featuresMap = info.reqFeatures?.map { it.name }
            ?.filter { !it.isNullOrBlank() }
        features = featuresMap?.toList()

        // Provider and receiver entries are shown by their name.
        val providersMap = info.providers?.map { it.name }
        providers = providersMap?.toList()

        val receiversMap = info.receivers?.map { it.name }
        receivers = receiversMap?.toList()
    }

    /**
     * Adds one horizontal row holding a label and a clickable value, where a click copies the
     * value.
     */
    fun ViewGroup.addInfoField(label: String, value: CharSequence) {
        val box = LinearLayoutCompat(this@ApkPreviewView.context)
        AppCompatTextView(box.context, null).apply {
            text = label
            font()
            box.addView(this, infoFieldLabelLayoutParams)
        }
        AppCompatTextView(box.context, null).apply {
            applyText(value)
            setOnClickListener(ApkTextCopyListener(this@ApkPreviewView, value))
            setBackgroundResource(ThemeAttrs.primaryCount)
            font()
            box.addView(this, infoFieldValueLayoutParams)
        }
        // Only top padding is set, so stacked rows are separated by one padding each.
        box.setPadding(ZERO, padding, ZERO, ZERO)
        addView(box, infoFieldLayoutParams)
    }

    /**
     * Adds a clickable header row with an icon and a label, followed by a white board that lists
     * one clickable line per entry. An empty list still adds the header and an empty board.
     */
    fun ViewGroup.addListSection(label: String, list: List<String>?, icon: Int) {
        if (list == null) return
        val box = LinearLayoutCompat(this@ApkPreviewView.context)
        box.orientation = LinearLayoutCompat.HORIZONTAL
        box.gravity = Gravity.CENTER_VERTICAL
        box.setPadding(ZERO, padding, ZERO, padding)
        box.setBackgroundResource(ThemeAttrs.primaryCount)
        // A click on the header copies the whole list, while each entry below copies only its own
        // string.
        box.setOnClickListener(ApkLinesCopyListener(this@ApkPreviewView, list))
        AppCompatImageView(box.context, null).apply {
            setImageResource(icon)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            box.addView(this, buttonLayoutParams)
        }
        AppCompatTextView(box.context, null).apply {
            text = label
            setPadding(padding, ZERO, ZERO, ZERO)
            font()
            box.addView(this)
        }
        addView(box)
        (OpsaBoard(this@ApkPreviewView.context, null, ZERO).apply {
            setBackgroundResource(R.color.opsa_white)
            setPadding(padding, padding, padding, padding)
            val board = this
            LinearLayoutCompat(this.context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                val column = this
                list.forEach { text ->
                    AppCompatTextView(column.context, null).apply {
                        applyText(text)
                        setOnClickListener(ApkStringCopyListener(this@ApkPreviewView, text))
                        setBackgroundResource(ThemeAttrs.primaryCount)
                        font()
                        column.addView(this)
                    }
                }
                board.addView(this)
            }
        }).let {
            addView(it, fullWidthLayoutParams)
        }
    }

    /**
     * Shared zero used for sizes, padding and flags throughout the class.
     */
    companion object {
        const val ZERO = 0
    }
}
