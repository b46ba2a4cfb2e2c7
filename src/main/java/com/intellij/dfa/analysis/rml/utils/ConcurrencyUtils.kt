package com.intellij.dfa.analysis.rml.utils

import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope

/**
 * Abstracts over execution of async functions/code in the context.
 * Provides cancellation and wrapping coroutines into blocking calls
 */
interface ConcurrencyUtils {
  /**
   * Runs the suspend block, blocking the caller until its result is ready.
   */
  fun <T> executeBlocking(block: suspend CoroutineScope.() -> T): T

  fun checkCancelled()

  companion object {
    @JvmStatic
    fun getInstance(): ConcurrencyUtils {
      val application = ApplicationManager.getApplication()

      // The application service wins; ServiceLoader is only tried when there is no application or
      // no registered service.
      val appInstance = application?.getService(ConcurrencyUtils::class.java)

      return appInstance
             // Will give first found implementation in classpath
             ?: ServiceLoader.load(ConcurrencyUtils::class.java, ConcurrencyUtils::class.java.classLoader).toList().firstOrNull()
             ?: error("No ServiceLoader implementation registered for ${ConcurrencyUtils::class.java.name}")
    }
  }

}
