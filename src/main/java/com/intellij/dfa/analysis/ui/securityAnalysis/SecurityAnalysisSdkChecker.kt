/*
 * Project service interface that reports whether an SDK is configured; getInstance returns null
 * when no implementation is registered.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic

interface SecurityAnalysisSdkChecker {

    fun hasConfiguredSdk(): Boolean

    companion object {
        @JvmStatic
        fun getInstance(project: Project): SecurityAnalysisSdkChecker? {
            return project.getService(SecurityAnalysisSdkChecker::class.java)
        }
    }
}
