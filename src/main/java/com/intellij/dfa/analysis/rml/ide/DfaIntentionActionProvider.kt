/*
 * Defines an application service that supplies IDE intention actions for a DFA tuple, and
 * getInstance looks up the registered implementation.
 */
package com.intellij.dfa.analysis.rml.ide

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.openapi.components.service

interface DfaIntentionActionProvider {
    fun getTupleIntentionAction(tuple: DfaTuple): List<IntentionAction>

    companion object {
        @JvmStatic
        fun getInstance(): DfaIntentionActionProvider = service()
    }
}
