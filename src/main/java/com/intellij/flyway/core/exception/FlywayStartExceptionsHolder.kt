package com.intellij.flyway.core.exception

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import java.util.concurrent.ConcurrentHashMap

/** The last error of a Flyway run per database URL (without parameters), shown on its script. */
@Service(Service.Level.PROJECT)
class FlywayStartExceptionsHolder {
  private val exceptions = ConcurrentHashMap<String, FlywayStartExceptionInfo>()

  fun addException(url: String, info: FlywayStartExceptionInfo) {
    exceptions[url] = info
  }

  fun clearException(url: String) {
    exceptions.remove(url)
  }

  /** The error of the script this file holds: same name, and same path once the error gave one. */
  fun getExceptionForFile(file: PsiFile?): FlywayStartExceptionInfo? {
    val virtualFile = file?.virtualFile ?: return null
    return exceptions.values.firstOrNull { info ->
      info.scriptName == virtualFile.name && (info.scriptPath == null || info.scriptPath == virtualFile.path)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): FlywayStartExceptionsHolder = project.service()
  }
}
