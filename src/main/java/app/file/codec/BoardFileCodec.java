/*
 * Reads and writes a board file in one of two layouts chosen by a leading byte. In layout 0 a
 * hash-name line is followed by deflated JSON and a trailing digest of the compressed bytes. In
 * layout 1 an HMAC-name line is followed by a cipher transformation line, an IV and the
 * deflated-then-encrypted JSON, then an HMAC over those three. For layout 1, both directions
 * derive a master key from the password with the board name as salt, then split it with hkdf into
 * a MAC key and a cipher key bound to the transformation and IV. readBoard stores the settings it
 * reads from the header on the parsed Folder, and writeBoard reads them back from it.
 */
package app.file.codec;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.AppExtensionsKt;
import lib.core.app.tree.stream.LimitedFileInputStream;
import app.sync.util.FileUtils;
import l.c.a.q.model.Folder;
import app.model.factory.ModelFactory;
import app.security.encryption.CipherSpec;
import app.security.encryption.EncryptionSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.garvedor.dorronia.synclib.exeptions.BoardsMismatchException;
import org.garvedor.dorronia.synclib.exeptions.FileIsEmpty;
import org.garvedor.dorronia.synclib.exeptions.InvalidHashException;
import org.garvedor.dorronia.synclib.exeptions.UnknownFileVersionException;
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

/**
 * A class to read and write boards to and from disk. Handles encryption
 * and compression as specified by a {@link EncryptionSettings} instance.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BoardFileCodec {

    // Passed to BoardJsonCodec.parse on every read to build the model objects.
    public ModelFactory factory;

    public BoardFileCodec(ModelFactory factory) {
        this.factory = factory;
    }

    /**
     * Calculate a hkdf key (HMAC-SHA256 extract and expand)
     *
     * @param ikm     Input keying material.
     * @param salt    Salt for the extract step. null is permitted
     * @param letters Info for the expand step, used to derive different keys from the same ikm.
     *                null is permitted
     * @param length  Length of the key in bytes, 0 uses the SHA-256 digest length
     * @return the derived key bytes
     */
    public static byte[] hkdf(@NonNull SecretKey ikm, @Nullable byte[] salt,
                              @Nullable byte[] letters, int length) {
        // Both callers pass 0 for the MAC key, so that key is one full HMAC-SHA256 block of the
        // SHA-256 digest length (32 bytes).
        if (length == 0) {
            length = HashAlgorithm.SHA_256.getDigestLength2();
        }
        // extract: the salt keys an hmac over the input keying material
        final byte[] inputKeyingMaterial = ikm.getEncoded();
        // createHmacKey returns null for both a null and an empty salt, so either one falls back
        // to the zero-filled key below.
        SecretKey saltKey = createHmacKey(salt);
        if (saltKey == null) {
            // without a salt a zero-filled key of the mac's length is used
            saltKey = createHmacKey(new byte[createHmac().getMacLength()]);
        }
        // A key whose getEncoded returns null or an empty array is rejected here, after the salt
        // key is built but before any HMAC is computed.
        if (inputKeyingMaterial == null || inputKeyingMaterial.length <= 0) {
            throw new IllegalArgumentException("provided inputKeyingMaterial must be at least of size 1 and not null");
        }
        final Mac extractMac;
        try {
            extractMac = createHmac();
            extractMac.init(saltKey);
        } catch (Exception e) {
            throw new IllegalStateException("could not make hmac hasher in hkdf", e);
        }
        // The extract result, one HMAC of the key material under the salt key, becomes the
        // pseudorandom key that keys every expand block.
        final SecretKey prk = createHmacKey(extractMac.doFinal(inputKeyingMaterial));
        // expand: chain hmac blocks until the requested length is filled
        if (length <= 0) {
            // Only a negative length can reach this, because 0 was replaced by the digest length
            // at the start.
            throw new IllegalArgumentException("out length bytes must be at least 1");
        }
        if (prk == null) {
            throw new IllegalArgumentException("provided pseudoRandomKey must not be null");
        }
        final Mac expandMac;
        try {
            expandMac = createHmac();
            expandMac.init(prk);
        } catch (Exception e) {
            throw new IllegalStateException("could not make hmac hasher in hkdf", e);
        }
        // Null info is treated as empty, so each expand input is then only the previous block and
        // the counter.
        if (letters == null) {
            letters = new byte[0];
        }
        // The block starts empty, so the first expand input is the info followed by counter 1, and
        // each later input begins with the previous 32-byte block.
        byte[] block = new byte[0];
        // Worked example with a 32-byte MAC: length 32 gives ceil(32/32) = 1 block, and length 40
        // gives 2 blocks, the second contributing only its first 8 bytes.
        final int blockCount = (int) Math.ceil((double) length / expandMac.getMacLength());
        // The counter is written as a single byte, so at most 255 blocks fit, which is 8160 bytes
        // with HMAC-SHA256.
        if (blockCount > 255) {
            throw new IllegalArgumentException("out length must be maximal 255 * hash-length; requested: "
                    + length + " bytes");
        }
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        int remaining = length;
        int blockIndex = 0;
        while (blockIndex < blockCount) {
            expandMac.update(block);
            expandMac.update(letters);
            // The counter is incremented before use, so blocks are numbered 1 to blockCount, and
            // the byte cast is lossless because blockCount is at most 255.
            blockIndex++;
            expandMac.update((byte) blockIndex);
            block = expandMac.doFinal();
            // The last block is trimmed, so the buffer is filled exactly to length and never
            // overflows.
            final int count = Math.min(remaining, block.length);
            buffer.put(block, 0, count);
            remaining -= count;
        }
        // The buffer was allocated at exactly length and filled completely, so its backing array
        // is the whole result.
        return buffer.array();
    }

    // Every HMAC inside hkdf uses HmacSHA256, whatever hash algorithm the file names; if the
    // algorithm is unavailable, that failure is rethrown unchecked.
    private static Mac createHmac() {
        try {
            return Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns null for a null or empty array, because SecretKeySpec rejects an empty key; callers
    // test the result for null.
    @Nullable
    private static SecretKey createHmacKey(@Nullable byte[] rawKey) {
        if (rawKey == null || rawKey.length <= 0) {
            return null;
        }
        return new SecretKeySpec(rawKey, "HmacSHA256");
    }

    /**
     * Generates a hmac from the specified data with the given key and hash algorithm
     *
     * @param data A byte array of data
     * @param key  A byte array representing the key
     * @return the hmac of the given data
     */
    public static byte[] hmacSign(byte[] data, byte[] key, HashAlgorithm algorithm) {
        // The algorithm's HMAC name both selects the Mac instance and labels the key, so the two
        // always match.
        final String hmacAlgorithm = algorithm.toHmacName();
        final SecretKey authenticationKey = new SecretKeySpec(key, hmacAlgorithm);
        try {
            Mac mac = Mac.getInstance(hmacAlgorithm);
            mac.init(authenticationKey);
            return mac.doFinal(data);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            // Checked key and algorithm failures are rethrown unchanged, although this method does
            // not declare them.
            throw sneakyThrow(e);
        }
    }

    // The HKDF info is purpose plus transformation as UTF-8, followed by the raw IV bytes, for
    // example "auth" plus the transformation plus 12 IV bytes for GCM. Because writeBoard draws a
    // fresh IV on every save, each save derives new MAC and cipher keys.
    public final byte[] buildKeyInfo(String purpose, String algorithmTransformation, byte[] iv) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((purpose + algorithmTransformation).getBytes(StandardCharsets.UTF_8));
        out.write(iv);
        return out.toByteArray();
    }

    /**
     * Return a board from the given file path
     *
     * @param filepath the filepath to read from.
     * @return the board
     */
    public Folder readBoard(String filepath,
                            @Nullable String password,
                            String boardName,
                            boolean migrate) {
        // Declared outside the try so the finally block can close the file on every exit,
        // including exceptions.
        RandomAccessFile rafInputStream = null;
        try {
            byte[] salt;
            File file = new File(filepath);
            // An empty file raises FileIsEmpty instead of failing later on the first byte read.
            if (file.length() == 0) {
                throw new FileIsEmpty(filepath);
            }
            // create input streams for decryption
            rafInputStream = new RandomAccessFile(file, "r");
            // The first byte selects the layout: 0 is plain, 1 is encrypted, and any other value
            // raises UnknownFileVersionException below.
            int encrypted = rafInputStream.readByte();
            byte[] cipherText;
            byte[] uncompressedContent;
            HashAlgorithm hashAlgorithm;
            // when migrating, hash mismatches are ignored
            EncryptionSettings parent = new EncryptionSettings();
            parent.password = password;
            parent.initialized = migrate;
            if (encrypted == 0) {
                parent.encrypt = false;
                // The rest of the header line names the digest algorithm, and readLine leaves the
                // pointer at the first compressed byte.
                hashAlgorithm = HashAlgorithm.fromName(rafInputStream.readLine());
                final MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm.toHyphenName());
                final long fileLength = rafInputStream.length();
                // the file ends with a hash of the digest's length
                final int digestSize = messageDigest.getDigestLength();
                // stop reading before the trailing hash
                final LimitedFileInputStream in = new LimitedFileInputStream(rafInputStream, (fileLength - digestSize));
                // The digest stream sits beneath the inflater, so it hashes the compressed bytes,
                // matching writeBoard, which digests the deflater output.
                final DigestInputStream digestStream = new DigestInputStream(in, messageDigest);
                final InflaterInputStream decompressStream = new InflaterInputStream(digestStream);
                // This is the compressed byte count, used only as readAll's starting capacity. For
                // example, a 1000-byte file whose header ends at offset 10 with a 32-byte digest
                // holds 958 compressed bytes.
                final int contentLength = (int) (fileLength - rafInputStream.getFilePointer() - digestSize);
                uncompressedContent = readAll(decompressStream, contentLength);
                // The digest is taken only after inflation reached its end, so it covers every
                // compressed byte consumed.
                final byte[] digest = messageDigest.digest();
                // read the hash
                final byte[] fileHash = new byte[digestSize];
                rafInputStream.readFully(fileHash);
                rafInputStream.close();
                if (!migrate && !MessageDigest.isEqual(digest, fileHash)) {
                    throw new InvalidHashException();
                }
            } else if (encrypted == 1) {
                parent.encrypt = true;
                // read the hash algorithm
                hashAlgorithm = HashAlgorithm.fromName(rafInputStream.readLine());
                final long fileLength = rafInputStream.length();
                // everything up to the trailing hmac is authenticated
                final long encryptedLength = fileLength - rafInputStream.getFilePointer();
                // Subtracting the HMAC length leaves exactly the region writeBoard signed: cipher
                // line, IV and ciphertext.
                final byte[] encryptedContent = new byte[(int) (encryptedLength - hashAlgorithm.getDigestLength2())];
                rafInputStream.readFully(encryptedContent);
                // Seeks back over the bytes just read, so the same region can be parsed field by
                // field below.
                rafInputStream.seek(rafInputStream.getFilePointer() - encryptedContent.length);
                // read the cipher name
                CipherSpec cipherSpec = CipherSpec.fromString(rafInputStream.readLine());
                parent.encryptAlgorithm = cipherSpec;
                // read the iv
                byte[] ivBytes = new byte[cipherSpec.mode.equals("GCM") ? 12 : 16];
                rafInputStream.readFully(ivBytes);
                // read the cipher text
                cipherText = new byte[(int) (fileLength - rafInputStream.getFilePointer() - hashAlgorithm.getDigestLength2())];
                rafInputStream.readFully(cipherText);
                // read the hash
                byte[] fileHash = new byte[hashAlgorithm.getDigestLength2()];
                rafInputStream.readFully(fileHash);
                rafInputStream.close();
                // The password is checked only after the whole layout has been read; a missing
                // password on an encrypted file raises InvalidKeyException.
                if (password == null) {
                    throw new InvalidKeyException("Can't read. Data is encrypted");
                }
                final char[] passwordToChar = password.toCharArray();
                // the board name serves as salt
                salt = boardName.getBytes();
                // derive a key from password
                SecretKey secret = AppExtensionsKt.deriveKey(passwordToChar, salt);
                // derive separate keys for authentication and encryption
                final String cipherMode = cipherSpec.getTransformation();
                // This uses the same salt, info and lengths as writeBoard, so the right password
                // and board name reproduce both keys. A different board name gives different keys
                // and a failed HMAC check.
                final byte[] macHashKey = hkdf(secret,
                        salt,
                        buildKeyInfo("auth", cipherMode, ivBytes),
                        0 /* default length */);
                // The cipher key is 32 bytes for AES_256 and 16 bytes otherwise.
                final byte[] keyBytesCipher = hkdf(secret,
                        salt,
                        buildKeyInfo("enc", cipherMode, ivBytes),
                        cipherSpec.algorithm.equals("AES_256") ? 32 : 16);
                // The HMAC over the cipher line, IV and ciphertext is checked before decryption,
                // so altered data is rejected without being decrypted, except when migrating.
                final byte[] digest = hmacSign(encryptedContent, macHashKey, hashAlgorithm);
                if (!migrate) {
                    if (!MessageDigest.isEqual(digest, fileHash)) {
                        throw new InvalidHashException();
                    }
                }
                final Cipher cipher = Cipher.getInstance(cipherSpec.buildTransformation(cipherSpec.getCipherAlgorithm()));
                final AlgorithmParameterSpec iv;
                // GCM uses a 128-bit tag, the same as writeBoard.
                iv = cipherSpec.mode.equals("GCM")
                        ? new GCMParameterSpec(128, ivBytes)
                        : new IvParameterSpec(ivBytes);
                SecretKeySpec key = new SecretKeySpec(keyBytesCipher, cipherSpec.getCipherAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                // In GCM mode, doFinal also checks the tag and throws AEADBadTagException on a
                // mismatch, even when migrate skipped the HMAC check.
                byte[] decrypted = cipher.doFinal(cipherText);
                final Inflater inflater = new Inflater();
                inflater.setInput(decrypted);
                inflater.finished();
                final ByteArrayInputStream inputStream = new ByteArrayInputStream(decrypted);
                final InflaterInputStream decompressStream = new InflaterInputStream(inputStream);
                // The decrypted bytes are a deflate stream, inflated the same way as in the plain
                // branch.
                uncompressedContent = readAll(decompressStream, decrypted.length);
            } else {
                // throw unknown error
                throw new UnknownFileVersionException(encrypted);
            }
            Folder result;
            final ModelFactory factory = this.factory;
            // A ByteArrayInputStream is used so that reset() below rewinds to the start for the
            // second parse.
            final InputStream in = new ByteArrayInputStream(uncompressedContent);
            final AtomicInteger v = new AtomicInteger(0);
            // An EmptyProfile result from this first parse is taken to mean the data version was
            // not recognized.
            result = BoardJsonCodec.parse(in, factory, v, /* no version given -> it is guessed */
                    null);
            if (result instanceof DefaultModelFactory.EmptyProfile) {
                // try again with the version reported by the first attempt
                in.reset();
                result = BoardJsonCodec.parse(in, factory, v, result.getDataVersion());
                if (result instanceof DefaultModelFactory.EmptyProfile) {
                    throw new RuntimeException("Unknown version of data");
                }
            }

            // The hash algorithm is recorded so that a later encrypted writeBoard signs with the
            // same one.
            parent.hashAlgorithm = hashAlgorithm;
            result.setParent(parent);
            // A null or empty boardName skips this check; otherwise the parsed board's path must
            // equal the requested name.
            if (!TextUtils.isEmpty(boardName) && !boardName.equals(result.getPath())) {
                throw new BoardsMismatchException(boardName, result.getPath());
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            if (rafInputStream != null) {
                try {
                    rafInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Reads until end of stream in 64 KiB chunks; capacity only sizes the initial buffer, which
    // grows as needed, for example when decompressed data exceeds the compressed length.
    public final byte[] readAll(InputStream in, int capacity) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(capacity);
        byte[] buffer = new byte[1024 * 64];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Write json encoded data to a file at the given path, sign the data and supplemental data,
     * encrypt the encoded data with the supplemental data and prepend it with a version.
     *
     * @param boardFileName Name of the file to write.
     * @throws InvalidAlgorithmParameterException when an unsupported algorithm is encountered
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     * @throws UnknownFileVersionException
     */
    public void writeBoard(String boardFileName, Folder board) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, UnknownFileVersionException, InvalidKeySpecException {
        // Takes its settings from the board: encrypt always, plus password, encryptAlgorithm and
        // hashAlgorithm for encrypted boards.
        final EncryptionSettings parent = board.getParent();
        // prepare the target file
        FileUtils.createFile(boardFileName);
        // Opening the stream truncates any existing file; the finally block closes it on every
        // path.
        FileOutputStream outputStream = new FileOutputStream(boardFileName);
        try {
        final boolean encrypted = parent.encrypt;
        // The leading layout byte readBoard dispatches on: 1 for encrypted, 0 for plain.
        outputStream.write(encrypted ? 1 : 0);
        if (!encrypted) {
            byte[] cache;
            // write default algorithm
            final HashAlgorithm hashAlgorithm = HashAlgorithm.SHA_256;
            // Plain files always use SHA-256, whatever hash algorithm the settings hold; readBoard
            // reads this line back with HashAlgorithm.fromName.
            cache = hashAlgorithm.toHyphenName().getBytes();
            outputStream.write(cache);
            outputStream.write("\n".getBytes());
            final MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm.toHyphenName());
            // The header is written before the digest stream is attached, so the hash covers only
            // the compressed body.
            final DigestOutputStream digestOutputStream = new DigestOutputStream(outputStream, messageDigest);
            final Deflater deflater = new Deflater();
            final DeflaterOutputStream out = new DeflaterOutputStream(digestOutputStream, deflater);
            BoardJsonCodec.write(board, out);
            // finish pushes the remaining deflate output through the digest stream before digest()
            // is taken.
            out.finish();
            out.flush();
            cache = messageDigest.digest();
            // The hash is written straight to outputStream, bypassing the digest stream, so it is
            // not hashed into itself and ends up as the last digest-length bytes, where readBoard
            // expects it.
            outputStream.write(cache);
            // Closing the stream chain also closes the file stream; the finally block then closes
            // it again.
            out.close();
            deflater.end();
        } else if (encrypted) {
            // write content encrypted
            byte[] cache;
            // decide the algorithm
            final HashAlgorithm hashAlgorithm = parent.hashAlgorithm;
            // An encrypted board must carry a password in its settings.
            final char[] passwordToChar = parent.password.toCharArray();
            // the board name serves as salt
            final byte[] salt = board.getPath().getBytes();
            // derive a key from password
            SecretKey masterSecret = AppExtensionsKt.deriveKey(passwordToChar, salt);
            // create and initialize the cipher
            CipherSpec cipherSpec = parent.encryptAlgorithm;
            // A fresh random IV is drawn on every save, so the derived keys also change on every
            // save.
            final SecureRandom secureRandom = new SecureRandom();
            final byte[] ivBytes = new byte[cipherSpec.mode.equals("GCM") ? 12 : 16];
            secureRandom.nextBytes(ivBytes);
            final String cipherMode = cipherSpec.getTransformation();
            // derive separate keys for authentication and encryption
            final byte[] macHashKey = hkdf(masterSecret,
                    salt,
                    buildKeyInfo("auth", cipherMode, ivBytes),
                    0 /* default length */);
            // Derived exactly as in readBoard, with the new IV included in the key info.
            final byte[] keyBytesCipher = hkdf(masterSecret,
                    salt,
                    buildKeyInfo("enc", cipherMode, ivBytes),
                    cipherSpec.algorithm.equals("AES_256") ? 32 : 16);
            final Cipher cipher = Cipher.getInstance(cipherSpec.buildTransformation(cipherSpec.getCipherAlgorithm()));
            final AlgorithmParameterSpec iv;
            iv = cipherSpec.mode.equals("GCM")
                    ? new GCMParameterSpec(128, ivBytes)
                    : new IvParameterSpec(ivBytes);
            // The ciphertext is collected in memory so the complete signed region can be assembled
            // and HMACed.
            final ByteArrayOutputStream rawOutputStream = new ByteArrayOutputStream();
            final SecretKey key = new SecretKeySpec(keyBytesCipher, cipherSpec.getCipherAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            CipherOutputStream out = new CipherOutputStream(rawOutputStream, cipher);
            final Deflater deflater = new Deflater();
            final DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(out, deflater);
            BoardJsonCodec.write(board, deflaterOutputStream);
            // Closing the deflater stream closes the CipherOutputStream, which runs the cipher's
            // final step (padding or GCM tag); only after this is the ciphertext complete.
            deflaterOutputStream.close();
            deflater.end();
            final byte[] encrypted2 = rawOutputStream.toByteArray();
            // The signed region is the transformation line, the IV and the ciphertext, in the
            // order readBoard parses them after seeking back.
            final ByteArrayOutputStream authDataOutputStream = new ByteArrayOutputStream();
            // write algorithm
            cache = cipherMode.getBytes();
            authDataOutputStream.write(cache);
            authDataOutputStream.write("\n".getBytes());
            // write iv
            authDataOutputStream.write(ivBytes);
            // write encrypted content
            authDataOutputStream.write(encrypted2);
            final byte[] signDataBytes = authDataOutputStream.toByteArray();
            // readBoard assumes this signature is as long as the hash algorithm's digest, since it
            // reads that many trailing bytes.
            final byte[] signature = hmacSign(signDataBytes, macHashKey, hashAlgorithm);
            // write algorithm
            cache = hashAlgorithm.toHmacName().getBytes();
            // This HMAC-name line lies outside the signed region.
            outputStream.write(cache);
            outputStream.write("\n".getBytes());
            // write signed data
            outputStream.write(signDataBytes);
            // write signature
            outputStream.write(signature);
            outputStream.close();
        } else {
            throw new UnknownFileVersionException(encrypted ? 1 : 0);
        }
        } finally {
            outputStream.close();
        }
    }

    // T is inferred as RuntimeException at call sites, so the compiler lets a checked throwable
    // escape undeclared; the erased cast does no check at runtime. The method never returns
    // normally, and its return type only lets callers write "throw sneakyThrow(e)".
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
