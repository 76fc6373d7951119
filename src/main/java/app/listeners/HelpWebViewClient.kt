package app.listeners

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Spinner
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity

/**
 * 帮助 WebView 的客户端实现
 * 
 * 功能：
 * - 处理页面加载完成事件
 * - 拦截外部链接
 * - 与页面选择器同步
 */
class HelpWebViewClient(val activity: HelpActivity) : WebViewClient() {
	/**
	 * 页面加载完成回调
	 * 
	 * 处理内容：
	 * - 按标志清除历史记录
	 * - 同步 URL 到页面选择器
	 */
	override fun onPageFinished(view: WebView?, url: String) {
		super.onPageFinished(view, url)
		println("onPageFinished: $url")

		// 如设置了标志，则清除历史记录
		if (activity.languageChanged) {
			// History is cleared only after the new page has finished loading, so back cannot
			// return to pages loaded before the flag was set. Resetting the flag keeps history for
			// later loads.
			view?.clearHistory()
			activity.languageChanged = false
		}

		// 从 URL 中提取页面路径并同步到页面选择器
		val urlSuffix = Uri.parse(url).lastPathSegment!!
		// The index comes from the iteration order of pages' keys, so it matches a spinner
		// position only if the spinner was filled in that same order.
		val index = activity.pages.keys.toList().indexOf(urlSuffix)
		if (index >= 0) {
			// Listeners are detached so they do not react to this programmatic selection, then
			// reattached.
			activity.clearSpinnerListeners()
			val spinner = activity.findViewById<Spinner>(R.id.helpPagesSpinner)
			spinner.tag = index
			spinner.setSelection(index, true)
			activity.attachSpinnerListeners()
		}
	}

	/**
	 * URL 加载拦截
	 * 
	 * 处理逻辑：
	 * - 放行 Dorronia ContentProvider URL
	 * - 其他链接交由 activity 打开
	 * 
	 * @return true 表示拦截，false 表示放行
	 */
	override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
		// 放行 Dorronia ContentProvider URL
		if (url != null && url.startsWith("content://org.garvedor.dorronia")) {
			return false
		}

		// Every URL that lacks the content prefix is handed to openExternal, and returning true
		// stops the WebView from loading it.
		val uri = Uri.parse(url)
		activity.openExternal(uri)

		return true
	}
}
