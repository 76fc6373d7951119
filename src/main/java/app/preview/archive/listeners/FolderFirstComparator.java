package app.preview.archive.listeners;

import java.util.Comparator;

import app.sorting.ArchiveEntry;

import app.attrs.OpsaHelpers;

import app.files.saf.FormatUtils;

import org.garvedor.opsa.model.SortFolderMode;

public final class FolderFirstComparator implements Comparator {
    public final SortFolderMode sortFolderMode;

    public FolderFirstComparator(SortFolderMode sortFolderMode) {
        this.sortFolderMode = sortFolderMode;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        ArchiveEntry left = (ArchiveEntry) p0;
        ArchiveEntry right = (ArchiveEntry) p1;
        // The starting value -1 is returned as-is when the left name is a parent-directory name,
        // putting it first.
        int result = -1;
        if ((left.isDirectory ^ right.isDirectory) && sortFolderMode != SortFolderMode.Along) {
            // Folders go first with Before and last otherwise.
            int direction = sortFolderMode == SortFolderMode.Before ? 1 : -1;
            // Example: a folder on the left and a file on the right under Before gives direction 1
            // and a result of -1. The same pair under any mode other than Before or Along gives 1.
            result = left.isDirectory ? direction * -1 : direction;
        } else if (!OpsaHelpers.isParentDirectory(left.name)) {
            // A parent-directory name on the right yields 1, so it moves ahead of the left entry.
            // Otherwise, including Along with mixed kinds, names decide.
            result = OpsaHelpers.isParentDirectory(right.name) ? 1 : FormatUtils.compareText(left.name, right.name);
        }
        return result;
    }
}
