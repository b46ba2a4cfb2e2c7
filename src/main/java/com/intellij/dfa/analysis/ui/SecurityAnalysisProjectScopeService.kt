/*
 * Per-project service that holds its project and the coroutine scope passed to its constructor,
 * exposing that scope unchanged.
 */
package com.intellij.dfa.analysis.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class SecurityAnalysisProjectScopeService(
    val project: Project,
    override val scope: CoroutineScope
) : EmptyScopeService()
