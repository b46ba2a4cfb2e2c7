package com.intellij.dfa.analysis.ui.inspection.components

import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.JPanel

/**
 * Allows to create a component that represents description of the given trace (may be called meta info).
 */
open class DfaTraceDescriptionPanelService {
    /**
     * The default returns null, meaning no description panel; a registered subclass can override
     * it.
     */
    open fun createPanel(
        project: Project,
        tracePanel: DfaTracePanel,
        trace: DfaTrace,
        parentDisposable: Disposable
    ): JPanel? = null

    companion object {
        /**
         * Resolves whichever implementation is registered as this project service.
         */
        @JvmStatic
        fun getInstance(project: Project): DfaTraceDescriptionPanelService = project.service()
    }
}
