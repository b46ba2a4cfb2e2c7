/*
 * Declares the debug extension point and a companion object that routes calls to the registered
 * implementations. Each companion function reads the extension list at call time, so extensions
 * added or removed later are seen on the next call.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.dfa.analysis.rml.DfaLocalSession
import com.intellij.dfa.analysis.rml.DfaSummarySession
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.ui.console.Console
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface DfaDebugExtension {
    fun getDebugConsole(project: Project): Console?
    fun isProfilingEnabled(project: Project): Boolean

    fun onSummarySessionCreation(session: DfaSummarySession, project: Project)
    fun onLocalSessionCreation(session: DfaLocalSession, project: Project)
    fun getTupleIntentionAction(tuple: DfaTuple): List<IntentionAction>

    companion object {
        private val EP_NAME = ExtensionPointName<DfaDebugExtension>("com.intellij.dfa.analysis.rml.impl.DfaDebugExtension")

        // Only the first registered extension supplies the console
        fun getDebugConsole(project: Project): Console? = EP_NAME.extensionList.firstOrNull()?.getDebugConsole(project)
        // Returns false when no extension is registered, and stops asking once one returns true.
        fun isProfilingEnabled(project: Project): Boolean = EP_NAME.extensionList.any { it.isProfilingEnabled(project) }
        // Every extension is notified in registration order; an exception from one stops the rest.
        fun onSummarySessionCreation(session: DfaSummarySession, project: Project): Unit = EP_NAME.extensionList.forEach { it.onSummarySessionCreation(session, project) }
        fun onLocalSessionCreation(session: DfaLocalSession, project: Project) = EP_NAME.extensionList.forEach { it.onLocalSessionCreation(session, project) }
        // Joins the actions of all extensions in registration order, giving an empty list when
        // none are registered.
        fun getTupleIntentionAction(tuple: DfaTuple): List<IntentionAction> =
            EP_NAME.extensionList.flatMap { it.getTupleIntentionAction(tuple) }
    }
}
