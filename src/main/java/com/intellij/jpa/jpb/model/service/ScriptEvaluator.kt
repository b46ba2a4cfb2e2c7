/*
 * Lets plugin extensions evaluate script text for a given project and class. The companion's
 * evaluate asks each registered ScriptEvaluator in extension-list order and stops at the first
 * value it gets, so later evaluators run only when earlier ones return null.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

interface ScriptEvaluator {
    fun evaluateScript(project: Project, psiClass: PsiClass, scriptText: String): Any?

    companion object {
        private val EP_NAME = ExtensionPointName.create<ScriptEvaluator>("com.intellij.jpa.scriptEvaluator")

        // Returns the first non-null result among the registered evaluators
        @JvmStatic
        fun evaluate(project: Project, psiClass: PsiClass, scriptText: String): Any? {
            for (extension in EP_NAME.extensionList) {
                val result = extension.evaluateScript(project, psiClass, scriptText)
                if (result != null) {
                    return result
                }
            }
            // Reached when no evaluator is registered or every one returned null.
            return null
        }
    }
}
