/*
 * A project-level service that holds the project and a coroutine scope. Its empty dispose lets it
 * serve as a parent Disposable that lives as long as the project.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class SecurityAnalysisProjectService(val project: Project, val scope: CoroutineScope) : Disposable {
    override fun dispose() {}
}
