package com.intellij.dfa.analysis.ui.inspection.presentation

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Gives the label of a rule or description id ("taint.sql" may be "SQL injection"); the first
 * registered provider that knows the id answers.
 */
interface DfaProblemDescriptionProvider {
    fun getProblemLabel(descriptionID: String): String?

    companion object {
        private val EP_NAME = ExtensionPointName<DfaProblemDescriptionProvider>("com.intellij.dfa.analysis.ui.problemDescriptionProvider")

        /** Null when no provider knows the id. */
        fun provideProblemLabel(descriptionID: String): String? =
            EP_NAME.extensionList.firstNotNullOfOrNull { it.getProblemLabel(descriptionID) }
    }
}
