package app.sync.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.garvedor.dorronia.synclib.exeptions.FolderCreationException;

public class FileUtils {
    /**
     * Copies <code>src</code> file to <code>dest</code>. If <code>dest</code> does
     * not exist, it is created
     */
    public static void copyFile(File src, File dest) throws IOException {
        // The opened input stream is closed by copyStream.
        copyStreamToFile(new FileInputStream(src), dest);
    }

    /** Closes src when done, also when dest cannot be opened. */
    public static void copyStreamToFile(InputStream src, File dest) throws IOException {
        try (InputStream in = src) {
            copyStream(in, new FileOutputStream(dest));
        }
    }

    /**
     * Takes ownership of both streams and closes them when done, even on failure. Copies in
     * 1024-byte chunks until read returns -1 or 0.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try (InputStream inl = in; OutputStream outl = out) {
            // read from in to buffer
            byte[] buffer = new byte[1024];
            int read;

            while ((read = inl.read(buffer)) > 0) {
                outl.write(buffer, 0, read);
            }
        }

    }

    /**
     *
     * @return true if the file was created (an existing file is replaced). false otherwise.
     * @throws FolderCreationException
     */
    public static boolean createFile(String pathname) throws FolderCreationException, IOException {
        File file = new File(pathname);
        // pathname must include a parent directory. A missing parent is created with all its
        // ancestors.
        File dir = new File(file.getParent());

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new FolderCreationException("Path: " + file.getParent());
            }
        } else if (!dir.isDirectory()) {
            throw new FolderCreationException("Path: " + file.getParent());
        }

        // createNewFile returns false when the file already exists. Deleting and retrying replaces
        // it with an empty file, and the retry's result is returned.
        if (!file.createNewFile()) {
            file.delete();

            return file.createNewFile();
        }

        return true;
    }

    /**
     * A file that does not exist counts as deleted.
     */
    public static boolean deleteFile(String fullPath) {
        File file = new File(fullPath);

        if (file.exists()) {
            return file.delete();
        }

        return true;
    }
}
