/*
 * Shows the names of stored backups in a list, with an empty view when there are none.
 * reloadBackups refills backupNames and backupFiles from backup storage. The ArrayAdapter wraps
 * backupNames itself, so each reload is followed by notifyDataSetChanged. The fragment listens to
 * BackupManager only between onResume and onPause and refreshes the list when a backup finishes.
 * Item clicks go to BackupItemClickListener.
 */
package org.garvedor.dorronia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.sort.LogTags as BackupStorage
import app.tasks.listeners.BackupItemClickListener
import org.garvedor.dorronia.R
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.manager.backup.BackupManager.BackupListener
import org.garvedor.dorronia.manager.backup.BackupManager.FailReason

class BackupsFragment : Fragment(), BackupListener {
    @JvmField
    val backupNames = ArrayList<String>()
    lateinit var adapter: ArrayAdapter<String>
    /**
     * Filled alongside backupNames from the same storage kind, holding either File objects or
     * documents.
     */
    @JvmField
    val backupFiles = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reloadBackups()
    }


    /**
     * Needs the view to exist, because view!! throws before onCreateView or after the view is
     * destroyed; it toggles between the empty view and the list.
     */
    fun updateEmptyState() {
        if (backupNames.isEmpty()) {
            view!!.findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            view!!.findViewById<ListView>(R.id.list).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.emptyView).visibility = View.GONE
            view!!.findViewById<ListView>(R.id.list).visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_backups, null)
    }

    /**
     * Called by BackupManager only while registered. The adapter already exists here, because
     * registration happens in onResume, which runs after onViewCreated.
     */
    override fun onBackupDone() {
        reloadBackups()

        updateEmptyState()

        adapter.notifyDataSetChanged()
    }

    override fun onBackupFailed(reason: FailReason) {}

    override fun onPause() {
        super.onPause()

        // Pairs with addListener in onResume, so callbacks only arrive while the fragment is in that
        // state.
        BackupManager.removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        requireActivity().setTitle(R.string.pref_backups)

        reloadBackups()

        updateEmptyState()

        adapter.notifyDataSetChanged()

        BackupManager.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateEmptyState()

        // The adapter keeps backupNames as its backing list, which is why reloadBackups clears and
        // refills that list in place.
        adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, backupNames)
        this.view!!.findViewById<ListView>(R.id.list).adapter = adapter

        this.view!!.findViewById<ListView>(R.id.list).onItemClickListener =
            BackupItemClickListener(this)
    }

    fun reloadBackups() {
        backupNames.clear()
        backupFiles.clear()

        // Local folders list files, other storage lists documents
        val names = if (BackupStorage.getBackupUri().scheme == "file") {
            BackupStorage.getBackupFiles().map { f -> f.name }
        } else {
            // A document whose name is null makes this throw a NullPointerException.
            BackupStorage.getBackupDocuments().map { d -> d.name!! }
        }

        backupNames.addAll(
            names
        )

        backupFiles.addAll(
            if (BackupStorage.getBackupUri().scheme == "file") {
                BackupStorage.getBackupFiles()
            } else {
                BackupStorage.getBackupDocuments()
            }
        )
    }

    companion object {
        const val NO_REQUEST_CODE = 0
        const val ZERO = NO_REQUEST_CODE
    }
}
