/*
 * Defines the service that opens analysis sessions and a lookup that finds its implementation at
 * runtime; callers get the provider, then open a local or summary session.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

/**
 * The basic service interface implemented by the frameworks
 */
interface DfaSessionProvider {

  companion object {
    @JvmStatic
    fun getInstance(): DfaSessionProvider {
      // Prefers the application service when an application exists and returns it; otherwise takes
      // the first ServiceLoader entry, and error() throws IllegalStateException if there is none.
      return ApplicationManager.getApplication()?.getService(DfaSessionProvider::class.java)
             ?: ServiceLoader
               .load(DfaSessionProvider::class.java, DfaSessionProvider::class.java.classLoader)
               .toList()
               .firstOrNull() ?: error("No ServiceLoader implementation registered for ${DfaSessionProvider::class.java.name}")
    }
  }

  /**
   * Options default to AnalysisOptions.getDefaultOptions() when omitted.
   */
  fun createSession(analysisDescription: RMLAnalysisDescription, project: Any?,
                    options: RMLOptions = AnalysisOptions.getDefaultOptions()): DfaLocalSession

  fun createSummarySession(analysisDescription: RMLAnalysisDescription, project: Any?,
                           options: RMLOptions = AnalysisOptions.getDefaultOptions()): DfaSummarySession
}
