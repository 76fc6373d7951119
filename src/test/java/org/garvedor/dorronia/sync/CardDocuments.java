/*
 * Serves a test folder under the external-storage documents authority, so DocumentsContract calls
 * made in tests act on real files. register keeps the folder in the static card field and creates
 * the provider for that authority. Every later call maps a document id to a file below card by
 * dropping the text up to the first colon. query answers single-document and "children" queries
 * with rows from row, call handles create, delete and rename, and openFile opens the mapped file;
 * insert, delete and update throw.
 */
package org.garvedor.dorronia.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.robolectric.Robolectric;

/**
 * Test stand-in for the device's external-storage documents provider: the document tree of one
 * removable volume, over a folder of the test, answering the calls DocumentsContract makes.
 * Document ids are "volume:relative/path". (A DocumentsProvider can't be used: Robolectric's
 * resolver queries through the older query form, which DocumentsProvider refuses.)
 */
public class CardDocuments extends ContentProvider {
    static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Shared by every instance and static helper, so register must run before any call, and a
     * second register redirects all later calls.
     */
    static File card;

    /** Serves [folder] as the volume named after it. */
    static void register(File folder) {
        card = folder;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        Robolectric.buildContentProvider(CardDocuments.class).create(info);
    }

    static File file(String documentId) {
        // "sd:a/b" maps to card/a/b; an id with no colon gives indexOf -1, so the whole id is used
        // as the path.
        return new File(card, documentId.substring(documentId.indexOf(':') + 1));
    }

    static String id(File file) {
        // The volume part is the folder's own name: with card at /x/sd and a file at /x/sd/a/b,
        // the id is "sd:a/b", and card itself gives "sd:".
        return card.getName() + ":" + card.toPath().relativize(file.toPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    static void row(MatrixCursor cursor, File f) {
        // Every row offers write, delete and rename, plus create for directories, so callers may
        // try those calls; size and time come from the file.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id(f)).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                        | Document.FLAG_SUPPORTS_RENAME | (f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0))
                .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection the cursor takes the six columns row fills; with one,
        // MatrixCursor's row builder skips values for columns not in it.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE,
                Document.COLUMN_LAST_MODIFIED});
        File f = file(DocumentsContract.getDocumentId(uri));
        // A "children" query on a missing or plain file, or a lookup of a missing document,
        // returns an empty cursor.
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = f.listFiles();
            if (children != null) for (File c : children) row(cursor, c);
        } else if (f.exists()) {
            row(cursor, f);
        }
        return cursor;
    }

    /** DocumentsContract's create, delete and rename calls, each naming its document by "uri". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The document named by "uri" is the parent for create and the target for delete and
        // rename.
        Uri uri = extras.getParcelable("uri");
        File f = file(DocumentsContract.getDocumentId(uri));
        Bundle out = new Bundle();
        switch (method) {
            case "android:createDocument": {
                File created = new File(f, extras.getString(Document.COLUMN_DISPLAY_NAME));
                try {
                    // A directory MIME type makes a folder and anything else an empty file; both
                    // fail when the name already exists, and null then tells the caller the create
                    // failed.
                    boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
                            ? created.mkdir() : created.createNewFile();
                    if (!made) return null;
                } catch (IOException e) {
                    return null;
                }
                // The new document's URI is built on the request's tree URI.
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(created)));
                break;
            }
            case "android:deleteDocument":
                delete(f);
                break;
            case "android:renameDocument": {
                File to = new File(f.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                // A failed rename returns a bundle without "uri".
                if (f.renameTo(to)) out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(to)));
                break;
            }
            default:
                throw new UnsupportedOperationException(method);
        }
        return out;
    }

    static void delete(File f) {
        // Depth first, so each folder is empty by the time it is deleted; listFiles gives null for
        // plain files, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Turns a mode string such as "r" or "rw" into open flags; opening a missing file to read
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
