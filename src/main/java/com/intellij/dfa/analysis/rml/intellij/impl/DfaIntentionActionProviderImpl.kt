/*
 * Fulfils the IDE intention-provider contract by delegating to DfaDebugExtension, so a tuple's
 * actions are the combined lists of all registered debug extensions.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ide.DfaIntentionActionProvider

internal class DfaIntentionActionProviderImpl : DfaIntentionActionProvider {
    override fun getTupleIntentionAction(tuple: DfaTuple): List<IntentionAction> {
        return DfaDebugExtension.getTupleIntentionAction(tuple)
    }
}
