/*
 * Copies the bundled welcome board for the device locale from the app assets into a file under the
 * app storage path and returns that file. It lists the welcome asset folders and keeps only those
 * holding an .html file. It then picks the folder matching language-country, else language alone,
 * else en.
 */
package app.sync

import android.content.Context
import app.sync.util.FileUtils
import org.garvedor.dorronia.App
import java.io.File
import java.util.Locale

object WelcomeBoardCopier {

    fun copyWelcomeBoard(context: Context): File {
        var locale = Locale.getDefault().language
        val language = locale
        val country = Locale.getDefault().country.lowercase(Locale.ROOT)

        // Example: language de with country AT gives de-at as the first folder tried.
        locale += "-$country"
        val assets = context.assets
        // a language folder only counts when it holds an HTML page
        val filterHtmlPage: (String) -> Boolean = { it.endsWith(".html") }
        val folderNames = assets.list("welcome")!!
        val filteredFolderNames = mutableListOf<String>()
        for (folderName in folderNames) {
            if (assets.list("welcome/${folderName}")!!.any { it -> filterHtmlPage(it) }) {
                filteredFolderNames.add(folderName)
            }
        }
        // en is used as the fallback even when no en folder passed the HTML filter.
        val folderName = when {
            filteredFolderNames.contains(locale) -> locale
            filteredFolderNames.contains(language) -> language
            else -> "en"
        }
        val inputStream = assets.open("welcome/$folderName/welcome.dorronia")
        val dorroniaFile = File(App.instance.storagePath + "/tempWelcomeBoard..dorronia")
        dorroniaFile.createNewFile()
        FileUtils.copyStreamToFile(inputStream, dorroniaFile)
        return dorroniaFile
    }
}
