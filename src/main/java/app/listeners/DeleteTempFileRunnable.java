/*
 * Runnable that deletes the temporary board file it was built with. File.delete returns false
 * rather than throwing when the file cannot be removed.
 */
package app.listeners;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteTempFileRunnable implements Runnable {
    public final File tempBoardFile;

    @Override
    public final void run() {
        File file = tempBoardFile;

        Intrinsics.checkNotNullParameter(file, "$tempBoardFile");

        file.delete();
    }

    public DeleteTempFileRunnable(File tempBoardFile) {
        this.tempBoardFile = tempBoardFile;
    }
}
