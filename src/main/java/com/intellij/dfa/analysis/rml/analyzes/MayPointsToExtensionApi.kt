package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * The hooks of MayPointsToAnalysis: init runs once, updateConditions and updatePointsTo repeat
 * until the loopRelations stop changing, then finish runs.
 */
abstract class MayPointsToExtensionApi : DfaRoutineSpecification() {
    open val loopRelations: List<RmlRelationDeclaration> = emptyList()
    open val init: RmlStatementBlock = emptyBlock
    open val updateConditions: RmlStatementBlock = emptyBlock
    open val updatePointsTo: RmlStatementBlock = emptyBlock
    open val finish: RmlStatementBlock = emptyBlock
}
