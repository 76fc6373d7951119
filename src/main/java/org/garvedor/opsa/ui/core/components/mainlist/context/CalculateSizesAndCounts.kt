/*
 * Totals three byte counts and a file count for the selected entries, then shows them on the main
 * thread. Each entry gets a FileTree whose total size feeds the logical size and whose path is
 * passed to du for the on-disk size. Entries outside archiveEntries add their own size and file
 * count to the original totals. Archive entries are looked up in the archive tree instead, and
 * fall back to the FileTree kept in treeMap when no match is found. The views are only written
 * while updating is set.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import app.preview.api.findEntry
import app.openwith.OpenWithState.updating
import app.openwith.CopyValueClickListenerA
import app.openwith.CopyValueClickListenerB
import app.openwith.CopyValueClickListenerC
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.common.utils.CommandUtils
import app.sorting.FileTree
import org.garvedor.opsa.localize
import org.garvedor.opsa.model.Entry
import app.attrs.quantityText as pluralString
import org.garvedor.opsa.setTextAnimated
import app.files.saf.FormatUtils
import org.garvedor.opsa.ui.core.OpsaLayout

suspend fun calculateSizesAndCounts(
    entries: List<Entry>,
    archiveEntries: List<Entry>,
    opsa: OpsaLayout,
    totalSizeView: TextView,
    totalSizeOnDiskView: TextView,
    originalSizeView: TextView,
    containingView: TextView
) {
    var size: Long = 0
    var sizeOnDisk: Long = 0
    var orgSize: Long = 0
    var fileCount = 0
    // Keeps the FileTree of each archive entry so the second loop can reuse it instead of walking
    // the file again.
    val treeMap = mutableMapOf<Entry, FileTree>()

    for (entry in entries) {
        val tree = FileTree(
            entry.file,
            opsa.state.settings().general().useRoot()
        )
        val fileSize = tree.getTotalSize()
        size += fileSize
        // "du -s" reports the size on disk in 1 KiB blocks
        val physicalSize = CommandUtils.execute(arrayOf("du", "-s", tree.file.absolutePath), true)!!
            .split(Regex("\\s+"))[0].let {
                // For output such as "12\t/path", the first token 12 gives 12 * 1024 = 12288
                // bytes, and an empty first token counts as 0.
                if (it.isNotEmpty()) {
                    it.toLong() * 1024
                } else 0L
            }
        sizeOnDisk += physicalSize

        // Archive entries still add to size and sizeOnDisk, but their original size and count come
        // from the archive lookup below.
        if (entry !in archiveEntries) {
            orgSize += fileSize
            fileCount += tree.getFileCount()
        } else treeMap[entry] = tree
    }

    for (entry in archiveEntries) {
        val location = entry.file

        val e = opsa.state.archive().tree(location, true, null).first().findEntry(
            location,
            null,
            null,
            localize(opsa)
        )
        // Without a match, the tree stored in the first loop is used, so each element of
        // archiveEntries must also be in entries or the !! throws.
        if (e == null) {
            val t = treeMap[entry]!!
            orgSize += t.getTotalSize()
            fileCount += t.getFileCount()
        } else {
            orgSize += e.originalSize
            fileCount += e.fileCount
        }
    }

    // The sizes are computed either way, but the views are touched only while updating is set.
    if (updating) {
        OpsaLib.mainScope().launch {
            val totalSizeText = FormatUtils.formatFileSize(size, true, true)
            val totalSizeOnDiskText = FormatUtils.formatFileSize(sizeOnDisk, true, true)

            totalSizeView.setTextAnimated(totalSizeText)
            (totalSizeView.parent as LinearLayoutCompat).setOnClickListener(CopyValueClickListenerB(opsa, size))
            totalSizeOnDiskView.setTextAnimated(totalSizeOnDiskText)
            (totalSizeOnDiskView.parent as LinearLayoutCompat).setOnClickListener(CopyValueClickListenerA(opsa, sizeOnDisk))
            originalSizeView.setTextAnimated(FormatUtils.formatFileSize(orgSize, true, true))
            (originalSizeView.parent as LinearLayoutCompat).setOnClickListener(CopyValueClickListenerC(opsa, orgSize))

            containingView.text = opsa.pluralString(R.plurals.file, fileCount, fileCount)
        }
    }
}
