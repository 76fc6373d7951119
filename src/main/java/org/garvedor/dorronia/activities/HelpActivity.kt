/*
 * Shows the bundled HTML help pages in a WebView, with one spinner to pick the language and one to
 * pick the page. Languages come from the asset subfolders under help. For each language,
 * loadPagesForLanguage reads each page's title, and setPagesForLanguage merges in the English
 * pages that language lacks. Each spinner's tag holds the last index already applied, so the
 * listeners ignore selections made in code. The listeners are attached in onResume and detached
 * around code-driven selection changes. onCreate builds both adapters, onPostCreate loads the
 * requested page with its paragraph anchor, and loadPage falls back to the English folder when the
 * chosen language lacks the file.
 */
package org.garvedor.dorronia.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArraySet
import androidx.appcompat.widget.TooltipCompat
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Scanner
import app.listeners.FinishHelpListener
import app.listeners.OpenHelpUrlListener
import app.listeners.HelpWebViewClient as ProfileListAdapter
import app.task.adapter.LanguageSpinnerAdapter
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.util.HelpContentProvider
import org.garvedor.dorronia.view.RecentItemView

class HelpActivity : AppCompatActivity() {

    /**
     * Maps file name to display title; its key order defines the page spinner positions, so
     * getPageNameAt and indexOfPage only line up with the spinner while pagesAdapter is filled
     * from this same map.
     */
    lateinit var pages: LinkedHashMap<String, String>
    lateinit var languages: List<String>
    lateinit var languagesAdapter: LanguageSpinnerAdapter
    lateinit var pagesAdapter: LanguageSpinnerAdapter
    /**
     * Updated by loadPage to the folder actually loaded, which is "en" whenever the fallback was
     * taken.
     */
    var currentLanguage = "en"

    /** Set when the user selects a language or a page. */
    var languageChanged = false

    /**
     * Swaps the page list to the newly chosen language, keeps the current page when the new list
     * still has it, and reloads the WebView.
     */
    private val languageListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
            // The tag holds the last index applied by setSpinnerSelection or by this listener, so
            // an equal index means the selection was already handled.
            if (parent.tag == i)
                return
            parent.tag = i
            languageChanged = true
            val selectedLanguage: String = languages!![i]
            // Read before setPagesForLanguage replaces the map, because getPageNameAt indexes
            // whatever map is current.
            var selectedPage: String = getPageNameAt((findViewById<View>(R.id.helpPagesSpinner) as Spinner).selectedItemPosition)
            val oldIndex: Int = indexOfPage(selectedPage)
            setPagesForLanguage(selectedLanguage)
            pagesAdapter.clear()
            pagesAdapter.addAll(pages.values)
            val newIndex: Int
            // A page can be missing here when only the previous language had it, since the merge
            // adds English pages but not pages of other languages.
            if (!pages!!.containsKey(selectedPage)) {
                // the page does not exist for this language, fall back to the first one
                selectedPage = pages.keys.toList()[0]
                newIndex = 0
            } else {
                newIndex = indexOfPage(selectedPage)
            }
            // Listeners are detached so the code-driven selection does not trigger pageListener;
            // setSpinnerSelection also stores the new tag.
            if (oldIndex != newIndex) {
                clearSpinnerListeners()
                setSpinnerSelection(findViewById<View>(R.id.helpPagesSpinner) as Spinner, newIndex)
                attachSpinnerListeners()
            }
            // The merged list can contain English-only pages, so the file is looked up in the
            // chosen language's folder and English is used when it is absent there.
            loadPage(if (assets.list("help/" + selectedLanguage)?.contains(selectedPage) == true) selectedLanguage else "en", selectedPage)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

    }

    /**
     * Position of the file name in the map's key order, or -1 when absent.
     */
    private fun indexOfPage(page: String): Int {
        return pages.keys.toList().indexOf(page)
    }

    fun clearSpinnerListeners() {
        (findViewById<View>(R.id.languageSpinner) as Spinner).setOnItemSelectedListener(null)
        (findViewById<View>(R.id.helpPagesSpinner) as Spinner).setOnItemSelectedListener(null)
    }

    fun attachSpinnerListeners() {
        (findViewById<View>(R.id.languageSpinner) as Spinner).setOnItemSelectedListener(languageListener)
        (findViewById<View>(R.id.helpPagesSpinner) as Spinner).setOnItemSelectedListener(pageListener)
    }

    /**
     * Loads the chosen page in the language currently shown in the language spinner.
     */
    private val pageListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
            if (parent.tag == i)
                return
            parent.tag = i
            languageChanged = true
            // The language is the selected item's toString, so the language spinner items must be
            // the folder names.
            val lang: String = (findViewById<View>(R.id.languageSpinner) as Spinner).getSelectedItem().toString()
            val page: String = getPageNameAt(i)
            loadPage(if (assets.list("help/" + lang)?.contains(page) == true) lang else "en", page)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

    }

    /**
     * Builds file name to title in display order: names without a leading underscore sorted first,
     * then underscore names sorted, e.g. [timeline.html, _terms.html, cards.html] gives cards,
     * timeline, _terms. Files that cannot be opened, or have no non-blank title, are left out.
     */
    fun loadPagesForLanguage(language: String?): LinkedHashMap<String, String> {
        val pages: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        // A missing folder lists as empty, giving an empty map.
        val files: Array<String> = assets.list("help/" + language) ?: arrayOf()

        val sortedFiles: MutableList<String> = ArrayList()
        for (fileName in files) {
            if (!fileName.startsWith("_"))
                sortedFiles.add(fileName)
        }
        val sortedPages: MutableList<String> = sortedFiles.sorted().toMutableList()

        val permanent: MutableList<String> = ArrayList()
        for (fileName in files) {
            if (fileName.startsWith("_"))
                permanent.add(fileName)
        }
        val permanentSorted: List<String> = permanent.sorted()
        sortedPages.addAll(permanentSorted)

        for (fileName in sortedPages) {
            val uri: Uri = HelpContentProvider.buildHelpUri(language, fileName)
            val metaData: HashMap<String, String> = HashMap<String, String>()
            val stream: InputStream?
            try {
                stream = App.instance.getContentResolver().openInputStream(uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                continue
            }
            if (stream == null) {
                println("inputStream is null: " + uri)
                continue
            }
            try {
                // A horizon of 0 lets the Scanner search the whole stream; the lookarounds keep
                // the tags out of the match, and null means no title was found.
                var title: String? = Scanner(stream).findWithinHorizon("(?<=<title>)(.*?)(?=</title>)", 0)
                if (title != null && !title.isEmpty()) {
                    // Entities and markup in the title are turned into plain text before trimming.
                    title = getHtmlDescription(title)
                    title = title.trim()
                    if (!title.isEmpty()) metaData.put("title", title)
                }
            } catch (e: Exception) {
                // Any read failure only logs, and the page is then skipped because no title was
                // stored.
                Log.e("FastMetadata", "Error: " + e.message + ". Url: " + uri)
            } finally {
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (metaData.containsKey("title")) {
                var title: String = metaData.get("title")!!
                // The suffix is removed after trimming, so a title like "Sync – Dorronia" becomes
                // "Sync " with its space kept.
                if (title.endsWith("– Dorronia")) title = title.replace("– Dorronia", "")
                pages.put(fileName, title)
            }
        }
        return pages
    }

    /**
     * Turns an HTML fragment into plain text, using compact mode on API 24 and above and the older
     * overload below it.
     */
    private fun getHtmlDescription(source: String?): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            @Suppress("DEPRECATION")
            return Html.fromHtml(source).toString()
        }
    }

    /**
     * The index must lie within the map's size.
     */
    fun getPageNameAt(i: Int): String {
        return pages.keys.toList().get(i)
    }

    fun openExternal(uri: Uri?) {
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        // The intent is only started when at least one activity resolves it; otherwise the request
        // is just logged.
        if (packageManager.queryIntentActivities(intent, 0).size > 0) {
            startActivity(intent)
        } else {
            Log.d("Help", "No Intent available to handle action")
        }
    }

    public override fun onBackPressed() {
        // Back first walks the WebView history and only closes the activity when there is none.
        if (findViewById<WebView>(R.id.webView)!!.canGoBack()) {
            findViewById<WebView>(R.id.webView)!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate to take effect.
        setTheme(ThemeColors.getTransparentTheme())
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_help)

        val webView = findViewById<WebView>(R.id.webView)
        webView!!.setInitialScale(1)
        webView.setPadding(0, 0, 0, 0)
        webView.getSettings().setJavaScriptEnabled(false)
        webView.getSettings().setLoadWithOverviewMode(true)
        webView.getSettings().setUseWideViewPort(true)
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView.setScrollbarFadingEnabled(true)
        // A ProfileListAdapter built around this activity becomes the WebView client.
        webView.setWebViewClient(ProfileListAdapter(this))

        val languages: MutableList<String> = ArrayList()
        val langFoldersCollection = assets.list("help")!!
        for (langFolderName in langFoldersCollection) {
            // only languages which have at least one .html file are shown
            val filesInLangFolder = assets.list("help/$langFolderName")!!
            // A language folder is listed only when it contains at least one .html file.
            if (filesInLangFolder.any({ name -> name.endsWith(".html") })) languages.add(langFolderName)
        }
        // The set drops duplicates, and the resulting list follows the set's iteration order
        // rather than the asset listing.
        val languageSet = ArraySet<String>(0)
        languageSet.addAll(languages)
        this.languages = languageSet.toMutableList()
        languagesAdapter = LanguageSpinnerAdapter(findViewById<View>(R.id.languageSpinner) as Spinner, R.layout.spinner_language_item, R.id.itemTitle, this.languages)
        (findViewById<View>(R.id.languageSpinner) as Spinner).setAdapter(languagesAdapter)

        // Uses the device locale's language code when a folder exists for it, otherwise "en"; the
        // index stays -1 if neither is present.
        var initialLanguage: String = Locale.getDefault().getLanguage()
        var index: Int = this.languages.indexOf(initialLanguage)
        if (index < 0) {
            initialLanguage = "en"
            index = this.languages.indexOf(initialLanguage)
        }
        currentLanguage = initialLanguage
        setSpinnerSelection(findViewById<View>(R.id.languageSpinner) as Spinner, index)
        setPagesForLanguage(initialLanguage)
        val pageNames: List<String> = pages.values.toList()
        pagesAdapter = LanguageSpinnerAdapter(findViewById<View>(R.id.helpPagesSpinner) as Spinner, R.layout.spinner_pages_item, R.id.itemTitle, pageNames)
        (findViewById<View>(R.id.helpPagesSpinner) as Spinner).setAdapter(pagesAdapter)
        // If the page extra is absent, the concatenation yields "null.html", which is no key, so
        // -1 is passed.
        setSpinnerSelection(findViewById<View>(R.id.helpPagesSpinner) as Spinner, pages.keys.indexOf(intent.getStringExtra(ARG_PAGE_NAME) + ".html"))

        val dismissListener: FinishHelpListener = FinishHelpListener(this)
        // The same listener serves taps on the root layout and on the close button.
        findViewById<RelativeLayout>(R.id.root).setOnClickListener(dismissListener)
        findViewById<RecentItemView>(R.id.closeButton).setOnClickListener(dismissListener)
        TooltipCompat.setTooltipText(findViewById<RecentItemView>(R.id.closeButton), App.getResourceString(R.string.close))
        findViewById<RecentItemView>(R.id.open_in_browser).setOnClickListener(OpenHelpUrlListener(this))
        TooltipCompat.setTooltipText(findViewById<RecentItemView>(R.id.open_in_browser), App.getResourceString(R.string.open_in_browser))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val page = intent.getStringExtra(ARG_PAGE_NAME) + ".html"
        // The asset check uses the bare file name, and the paragraph is appended afterwards as a
        // URL fragment.
        loadPage(if (assets.list("help/" + currentLanguage)?.contains(page) == true) currentLanguage else "en", page + "#" + intent.getStringExtra(ARG_PAGE_PARAGRAPH))
    }

    override fun onPause() {
        super.onPause()
        // The WebView is destroyed only when the activity is really ending, not on an ordinary
        // pause.
        if (isFinishing) {
            findViewById<WebView>(R.id.webView)!!.destroy()
        }
    }

    public override fun onResume() {
        super.onResume()
        // Attached here, after onCreate's code-driven selections have stored their tags, so those
        // selections are not reloaded.
        attachSpinnerListeners()
    }

    /**
     * Builds the HelpContentProvider URI (a null page becomes an empty name), records the language
     * and loads the URI.
     */
    fun loadPage(language: String, page: String?) {
        val helpUri: Uri = HelpContentProvider.buildHelpUri(language, page ?: "")
        currentLanguage = language
        (findViewById<View>(R.id.webView) as WebView).loadUrl(helpUri.toString())
    }

    /**
     * English pages are always loaded. For another language, its own pages come first, followed by
     * the English pages it lacks. For example, de with cards.html plus en with cards.html and
     * sync.html gives the de cards title, then the en sync title.
     */
    fun setPagesForLanguage(language: String?) {
        val otherPages: LinkedHashMap<String, String> = loadPagesForLanguage("en")
        if (language == "en") {
            pages = otherPages
        } else {
            pages = loadPagesForLanguage(language)
            for (key in otherPages.keys) if (!pages!!.containsKey(key)) pages.put(key, otherPages.get(key)!!)
        }
    }

    companion object {
        private val ARG_PAGE_NAME = "arg_page_name"
        private val ARG_PAGE_PARAGRAPH = "arg_page_paragraph"

        /**
         * The tag is stored before the selection changes, so the listeners' tag check treats the
         * resulting callback as already handled.
         */
        fun setSpinnerSelection(spinner: Spinner, index: Int, animate: Boolean = false) {
            spinner.setTag(index)
            spinner.setSelection(index, animate)
        }

        /**
         * Builds the launch intent with SINGLE_TOP; the page name carries no extension, and the
         * paragraph may be null.
         */
        fun createIntent(context: Context, page: HelpPage, paragraph: HelpPageParagraph?): Intent {
            val intent: Intent = Intent(context, HelpActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(ARG_PAGE_NAME, page!!.pageName)
            intent.putExtra(ARG_PAGE_PARAGRAPH, paragraph?.paragraphName)
            return intent
        }
    }

    /**
     * Names starting with an underscore sort after the others in loadPagesForLanguage.
     */
    enum class HelpPage(

            /**
             * Without file extension
             */
            val pageName: String) {
        CARDS("cards"), FORM("form"), PREFERENCES("preferences"), SYNC("sync"), TIMELINE("timeline"), PRIVACY("_privacy"), TERMS("_terms")

    }

    enum class HelpPageParagraph(val paragraphName: String) {
        ARCHIVE("archive"), DUE("due"), RNAME("rname"), SHARE("share"), HIER("hier"), DESC("desc"), BULK("bulk"), MULTI("multi")
    }

}
