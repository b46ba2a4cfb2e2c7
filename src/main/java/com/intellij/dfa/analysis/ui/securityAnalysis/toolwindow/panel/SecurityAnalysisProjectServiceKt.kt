/*
 * Exposes the project's SecurityAnalysisProjectService as a Disposable, so callers can attach
 * listeners or resources to its lifetime.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal val Project.securityAnalysisProjectDisposable: Disposable
    get() = service<SecurityAnalysisProjectService>()
