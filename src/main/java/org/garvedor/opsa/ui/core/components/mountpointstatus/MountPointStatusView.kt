package org.garvedor.opsa.ui.core.components.mountpointstatus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.attrs.*
import app.bindings.QuadTextBinding
import app.sorting.MountInfo
import l.c.b.j.c.v.mountpoint.MountInfoLongClickListener
import l.c.b.j.c.v.mountpoint.RemountClickListener
import org.garvedor.dorronia.R
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.ui.core.components._OpsaPanel

/**
 * Shows the device, mount point and mount flags of the current folder.
 */
class MountPointStatusView(context: Context, attrs: AttributeSet?) : _OpsaPanel(context, attrs, 0) {

    val componentType = org.garvedor.opsa.model.ComponentType.mountpointstatus

    private val binding =
        QuadTextBinding.inflate(LayoutInflater.from(context), this, false).also { addView(it.root) }

    lateinit var curMountInfo: MountInfo

    /**
     * Visibility is updated on every accepted refresh. Mount info is re-read, and true is
     * returned, only when breadcrumbs is among the targets.
     */
    override fun checkTargets(vararg targets: ComponentType): Boolean {
        val b = super.checkTargets(*targets)
        if (!b) return false
        setShown(canShowMount())
        if (canShowMount() && ComponentType.breadcrumbs in targets) {
            refreshMountStatus()
            return true
        }
        return false
    }

    /**
     * The view is shown only when the display setting is on and storage access is not restricted.
     * A null setting throws.
     */
    fun canShowMount(): Boolean {
        val inSaveMode = builder.rwMode == RWMode.Save
        val outsideSafMode = builder.viewConfig.preferences().current().display().showMountStatus()!!
        return builder.viewConfig.preferences().current().display().showMountStatus()!! &&
            !builder.storageAccess.isRestricted()
    }

    override fun isActive() = false

    override val thisComponentType: ComponentType
        get() = componentType

    override fun onTargetMatched() {}

    override fun refresh() {
        binding.fourthText.text = getString(opsa, R.string.colon_mount_point)
        // The container of the mount point text takes the clicks
        (binding.secondText.parent as View).setOnClickListener(RemountClickListener(this))
        (binding.secondText.parent as View)
            .setOnLongClickListener(MountInfoLongClickListener(this))
    }

    /**
     * Shows the device, mount point and flags of the mount that holds the current folder, taken
     * from the "mount" command output.
     */
    fun refreshMountStatus() {
        val file = opsa.selectedEntry().file
        state.settings().storage().useRoot()
        val canonicalPath = file.canonicalPath
        // If the command gives null, the list is empty and no mount info is shown.
        val minfoLines = CommandUtils.runCommand(arrayOf("mount"), true)?.lines()
        val mountList = minfoLines?.map { line ->
            line.split(" ").also { check(it.size == 6) }.let { segs ->
                // Lines with "on" in the second column carry the flags in parentheses
                if (segs[1] == "on") {
                    // For example, "/dev/x on /data type ext4 (rw)" gives "/dev/x", "/data",
                    // "ext4", "rw" and two nulls.
                    MountInfo(
                        segs[0],
                        segs[2],
                        segs[4],
                        segs[5].substringAfter('(').substringBefore(')'),
                        null,
                        null
                    )
                } else {
                    MountInfo(
                        segs[0],
                        segs[1],
                        segs[2],
                        segs[3],
                        segs[4],
                        segs[5]
                    )
                }
            }
        }

        var log: MountInfo? = null

        // The longest mount point that prefixes the current path wins
        for (minfo in mountList ?: emptyList()) {
            // A mount point matches the path itself or one of its parent folders, compared
            // case-sensitively, so "/data" does not match "/database".
            if ((canonicalPath == minfo.mountPoint ||
                    canonicalPath.startsWith(minfo.mountPoint.trimEnd('/') + "/")
                ) && (log == null || log.mountPoint.length < minfo.mountPoint.length)
            ) {
                log = minfo
            }
        }

        // When no mount point holds the current path, the texts are cleared.
        if (log == null) {
            binding.firstText.text = ""
            binding.secondText.text = ""
            binding.thirdText.text = ""
            return
        }
        curMountInfo = log
        binding.secondText.text = log.mountPoint
        binding.firstText.text = "[${curMountInfo.device}]"
        binding.thirdText.text = curMountInfo.flagPrefix
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
