/*
 * Repeatedly runs the supplied validateAll on an Alarm timer about every 300 ms and pushes the
 * result to setErrorText, until stopValidation is called or the parent disposable is disposed.
 * startValidation and stopValidation toggle a shared running flag that each polling pass checks
 * before doing any work.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.util.Alarm

class ValidationSupport(
    private val validateAll: () -> List<ValidationInfo>,
    private val setErrorText: (String?) -> Unit,
    private val parentDisposable: Disposable,
) {
    private val alarm = Alarm(parentDisposable)
    private var validationRunning: Boolean = false

    fun startValidation() {
        if (validationRunning) {
            return
        }
        validationRunning = true
        // Drops any pass still queued from an earlier start so only one loop runs at a time.
        alarm.cancelAllRequests()
        alarm.addRequest({
            doValidation()
        }, 300)
    }

    // Runs the validation and reschedules itself until stopped or disposed
    private fun doValidation() {
        // The flag check also ends a request that was already queued when stopValidation ran,
        // since cancelling may not catch a pass that is already executing.
        if (Disposer.isDisposed(parentDisposable) || !validationRunning) {
            return
        }
        val infos = validateAll()
        if (infos.isEmpty()) {
            setErrorText(null)
        } else {
            // Only messages without a component reach the error text; when several qualify the
            // last one wins, and if all infos have components the previous text is left as it was.
            infos.forEach {
                if (it.component == null) {
                    setErrorText(it.message)
                }
            }
        }
        alarm.addRequest({
            doValidation()
        }, 300)
    }

    fun stopValidation() {
        if (!validationRunning) {
            return
        }
        validationRunning = false
        alarm.cancelAllRequests()
    }

    /**
     * Runs validateAll synchronously, independent of whether the polling loop is active.
     */
    fun hasErrors(): Boolean {
        return validateAll().isNotEmpty()
    }
}
