/*
 * Builds paths for board files and for the app's storage folders. A board file is named after the
 * board's path. When the parent EncryptionSettings has encrypt on, hashFileName replaces that name
 * with a hex HMAC SHA-256 whose key is derived from the password and the name. The downloads and
 * temp folders are reached through the static instance, which must be set before getDownloadsDir
 * or getTempDir is called. They sit under external app storage, or under internal files storage
 * when no external folder is returned.
 */
package app.storage.files;

import android.content.Context;

import java.io.File;

import app.listeners.AppExtensionsKt;
import app.file.codec.BoardFileCodec;
import app.sync.util.Hex;
import l.c.a.q.model.Folder;
import app.security.encryption.EncryptionSettings;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

/**
 * Provides file paths for boards and the app's storage directories.
 */
public class FilePaths {
    public Context context;

    public FilePaths(Context context) {
        this.context = context;
    }

    public static FilePaths instance;

    /**
     * With a null password the name is returned unchanged. Otherwise the name is signed with HMAC
     * SHA-256 under a key built by deriveKey over the password and the name bytes, then passed
     * through BoardFileCodec.hkdf with the name and the label "filename1". Each hash byte becomes
     * two hex characters, high nibble first; a byte of -1 masks to 255 and writes HEX_DIGITS[15]
     * twice.
     */
    public static String hashFileName(String fileName, String password) {
        String hashedFileName = fileName;
        if (password != null) {
            // With a password, the name is replaced by a keyed hash written in hex.
            char[] passwordChars = password.toCharArray();
            byte[] nameBytes = fileName.getBytes();
            byte[] key = BoardFileCodec.hkdf(AppExtensionsKt.deriveKey(passwordChars, nameBytes), nameBytes,
                    "filename1".getBytes(), 0);
            byte[] hash = BoardFileCodec.hmacSign(fileName.getBytes(), key, HashAlgorithm.SHA_256);
            char[] hexDigits = Hex.HEX_DIGITS;
            char[] hexChars = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                int value = hash[i] & 0xff;
                int position = i * 2;
                hexChars[position] = hexDigits[value >>> 4];
                hexChars[position + 1] = hexDigits[value & 0xf];
            }
            String s = new String(hexChars);
            hashedFileName = s;
        }
        return hashedFileName;
    }

    /**
     * Returns a relative path, "boards/<name>.dorronia"; the name is hashed only when encryption is
     * on.
     */
    public static String getBoardFilePath(Folder board) {

        String name = board.getPath();
        EncryptionSettings secrets = board.getParent();
        String encryptionKey =
                secrets.encrypt ? secrets.password : null;

        String fileName = hashFileName(name, encryptionKey);

        return "boards/" + fileName + ".dorronia";
    }

    /**
     * Names the file the same way getBoardFilePath does, but returns an absolute path under
     * getDownloadsDir instead of the relative boards folder.
     */
    public static String getDownloadFilePath(Folder serverBoard) {
        HashAlgorithm
                        hashAlgorithm = serverBoard.getParent().hashAlgorithm;
        hashAlgorithm.getDigestLength2();


        String name = serverBoard.getPath();
        EncryptionSettings secrets = serverBoard.getParent();
        String encryptionKey =
                secrets.encrypt ? secrets.password : null;

        String fileName = hashFileName(name, encryptionKey);

        return getDownloadsDir() + "/" + fileName + ".dorronia";
    }

    public static String getDownloadsDir() {
        return instance.getStorageDir() + "/temp_downloads";
    }

    public static String getTempDir() {
        return instance.getStorageDir() + "/temp" + "/temp";
    }

    /**
     * Falls back to the internal files folder when getExternalFilesDir returns null, for example
     * when shared storage is not available.
     */
    public final String getStorageDir() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }


}
