/*
 * Base routine specification whose open hooks default to an empty relation list and empty
 * statement blocks, so a subclass overrides only the hooks it fills.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.DfaRoutineSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

abstract class MustPointsToExtensionApi : DfaRoutineSpecification() {
    /**
     * Extra relations a subclass declares; listOf() makes the default empty rather than null.
     */
    open val loopRelations: List<RmlRelationDeclaration> = listOf()
    open val init: RmlStatementBlock = emptyBlock
    open val handleUnknownsTrue: RmlStatementBlock = emptyBlock
    open val handleUnknownsFalse: RmlStatementBlock = emptyBlock
    open val updatePointsTo: RmlStatementBlock = emptyBlock
    open val intermediate: RmlStatementBlock = emptyBlock
    open val finish: RmlStatementBlock = emptyBlock
}
