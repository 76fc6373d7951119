/*
 * Serves bundled help HTML pages to viewers as read-only files through a content URI. buildHelpUri
 * puts a language and a page name into the path, and openFile reads those two segments back.
 * openFile then copies the matching asset into a temp_help folder under App.storagePath. It
 * rewrites any line whose body class matches so that it carries the current light or dark theme
 * classes, and it hands back a descriptor to the rewritten copy. Query, insert, delete and update
 * do nothing, so the provider can only be read through openFile.
 */
package org.garvedor.dorronia.util

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import l.c.a.k.theme.ThemeColors
import app.sync.util.FileUtils
import app.util.BodyClassPattern
import org.garvedor.dorronia.App
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class HelpContentProvider : ContentProvider() {

    companion object {
        @JvmStatic
        fun buildHelpUri(language : String?, pageName : String) : Uri{
            return Uri.parse("content://org.garvedor.dorronia.help/$language/$pageName")
        }
    }

    override fun onCreate(): Boolean {
        // No setup is done here; every piece of work happens on each openFile call.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String {
        return "text/html"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Path "/es/intro.html" becomes "es/intro.html" and is cut at its first slash, giving
        // "es"; the filename is whatever follows the last slash, "intro.html".
        val language = uri.path!!.substring(1)
            .let { it.substring(0, it.indexOf("/")) }
        val filename = uri.path!!.substring(uri.path!!.lastIndexOf("/") + 1)

        val file = File(App.storagePath + "/temp_help/" + language + "/" + filename)
        // The per-language folder must exist before the asset can be copied into it.
        file.parentFile!!.mkdirs()

        // The asset is copied over the cached file on every call, so earlier rewrites never stack
        // up.
        context!!.assets.open("help/" + language + "/" + filename)
            .apply{
                FileUtils.copyStreamToFile(this, file)
            }

        BodyClassPattern.apply{
            val usedClassesString =

                if(ThemeColors.isDarkTheme())
                {
                    " inapp theme-dark"
                }
                else
                {
                    " inapp theme-light"
                }

            val bufferedReader = BufferedReader(FileReader(file))
            val tempFile = File.createTempFile("temp", "txt")
            BufferedWriter(FileWriter(tempFile)).apply{

                var line = bufferedReader.readLine()
                while(line != null){

                    // Each line is stripped of leading and trailing spaces and control characters
                    // (anything up to ' ').
                    val trimmedLine = line.trim { it <= ' ' }

                    val matcher = bodyClassRegex.matcher(trimmedLine)

                    if(matcher.find()){

                        val classString = matcher.group(0)
                        // Only the matched text is kept, split on spaces, with theme-* and "alone"
                        // words removed. The current theme words are then appended, so a match "x
                        // theme-light alone" becomes "x inapp theme-dark" under the dark theme.
                        val usedClasses = classString!!.split(" ").filter { !it.startsWith("theme-") && it != "alone" }
                            .joinToString(" ") + usedClassesString
                        val bodyElement = String.format("<body class=\"%s\">", usedClasses)

                        write(bodyElement + "\n")
                    }
                    else {
                        write(trimmedLine + "\n")
                    }

                    line = bufferedReader.readLine()
                }

                bufferedReader.close()
                close()
            }

            // The rewritten temp file replaces the cached copy, so the descriptor below opens the
            // themed version.
            FileUtils.copyFile(tempFile, file)
            tempFile.delete()
        }

        // The file is opened read-only whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
}
