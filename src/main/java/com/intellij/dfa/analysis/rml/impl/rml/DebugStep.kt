package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature

/**
 * One step back from a tuple: the assign that produced it ([text] prints it), in [function] and
 * [pass], and what it read.
 */
class DebugStep(
    val text: () -> String,
    val function: Attribute,
    val pass: AnalysisPass,
    val inputs: List<DebugStepInput>
) {
    override fun toString(): String = text()
}

/**
 * What a step read.
 */
sealed class DebugStepInput

/**
 * A tuple the step read: present, or absent when [isNegation]. [isVisitor] marks a tuple of an
 * input relation, which nothing computed.
 */
data class DebugStepTupleInput(
    val isNegation: Boolean,
    val isVisitor: Boolean,
    val tuple: DfaTuple,
    val signature: RelationSignature?
) : DebugStepInput() {
    override fun toString(): String = (if (isNegation) "!" else "") + tuple
}

/**
 * Alternatives for one input of [relation]: the step came out of several providers or assigns.
 */
data class DebugStepTraceBranchInput(val relation: String, val branches: List<DebugStepInput>) : DebugStepInput() {
    override fun toString(): String = "$relation: ${branches.joinToString(" | ")}"
}

/**
 * The walk stopped here, for [reason].
 */
data class DebugStepFailedInput(val reason: String) : DebugStepInput() {
    override fun toString(): String = reason
}
