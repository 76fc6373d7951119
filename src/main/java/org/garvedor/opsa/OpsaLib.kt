/*
 * Provides lazily created coroutine scopes for the main, default and IO dispatchers, plus the
 * application context held through a weak reference; several accessors return the same scope or
 * context under other JVM names.
 */
package org.garvedor.opsa

import android.content.Context
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object OpsaLib {

    val mainScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
	val workerScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default) }
	
	val ioScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }
	
	private val unconfinedScope by lazy { CoroutineScope(Dispatchers.Unconfined) }

	val uiScope get() = mainScope

	val scope get() = workerScope

	@JvmStatic
	fun getAppContext() = context

	fun mainScope() = mainScope

	@JvmName("mainScopeValue")
	fun getMainScope() = mainScope

	@JvmName("workerScopeValue")
	fun getWorkerScope() = workerScope

	@JvmName("contextValue")
	fun getContext() = context

    lateinit var weakContext:WeakReference<Context>

	@JvmStatic
	val context: Context get() = weakContext.get()!!
}
