/*
 * Shortcuts that fetch the coroutine scope held by the application-level service or by the current
 * project's service, so callers can launch work in that scope.
 */
package com.intellij.dfa.analysis.ui

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

val securityAnalysisApplicationScope: CoroutineScope
    get() = application.service<SecurityAnalysisApplicationScopeService>().scope

val Project.securityAnalysisProjectScope: CoroutineScope
    get() = this.service<SecurityAnalysisProjectScopeService>().scope
