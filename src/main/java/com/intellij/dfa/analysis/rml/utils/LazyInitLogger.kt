/*
 * An RmlLog that defers picking its backend until the first message. getLogger takes the
 * application service, or else the first ServiceLoader implementation. It calls init with this
 * logger's name and caches the result for later calls. The init override here does nothing,
 * because the name comes from the constructor.
 */
package com.intellij.dfa.analysis.rml.utils

import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

class LazyInitLogger(val name: String) : RmlLog {
  private var logger: RmlLog? = null

  override fun init(name: String) {}

  private fun getLogger(): RmlLog {
    if (logger == null) {
      val application = ApplicationManager.getApplication()
      val logImpl = application?.getService(RmlLog::class.java)
                         ?: ServiceLoader.load(
                           RmlLog::class.java, RmlLog::class.java.classLoader).toList().firstOrNull()
                         ?: kotlin.error("No ServiceLoader implementation registered for ${RmlLog::class.java.name}")
      logImpl.init(name)
      logger = logImpl
    }
    return logger!!
  }

  override fun trace(message: String) = getLogger().trace(message)

  override fun warn(message: String) = getLogger().warn(message)

  override fun error(message: String) = getLogger().error(message)

}
