/*
 * Forwards ThreadCallback progress reports and cancellation checks to an IntelliJ
 * ProgressIndicator.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.dfa.analysis.rml.utils.ThreadCallback
import com.intellij.openapi.progress.ProgressIndicator

class ThreadCallbackProgressIndicatorWrapper(private val indicator: ProgressIndicator) : ThreadCallback {
    override fun informProgress(completed: Int, total: Int, message: String) {
        indicator.text = message
        // For example, completed 3 of total 4 gives 0.75; a total of 0 gives a non-finite
        // fraction.
        indicator.fraction = completed.toDouble() / total
    }

    override fun informProgress(message: String) {
        indicator.text = message
    }

    override fun checkCancelled() {
        indicator.checkCanceled()
    }
}
