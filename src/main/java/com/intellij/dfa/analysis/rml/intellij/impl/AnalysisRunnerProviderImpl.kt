/*
 * Creates a new runner on every call and casts the untyped project, which throws if it is not a
 * Project.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.dfa.analysis.rml.impl.AnalysisRunnerProvider
import com.intellij.openapi.project.Project

class AnalysisRunnerProviderImpl: AnalysisRunnerProvider {
    override fun getAnalysisRunner(project: Any): AnalysisRunnerImpl = AnalysisRunnerImpl(project as Project)
}
