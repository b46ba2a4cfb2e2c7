/*
 * Installs the definitions of three relations into a program block by handing each one its
 * matching expression object.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object FieldsMustProgram : (StatementBlockBuilder) -> Unit {
    override operator fun invoke(program: StatementBlockBuilder) {
        with(program) {
            // Each assign call gets a function object whose invoke takes the builder first,
            // followed by the relation's own arguments.
            fieldMayPointsTo.assign(FieldMayPointsToExpression)
            fieldAccess.assign(FieldAccessExpression)
            assignedField.assign(AssignedFieldExpression)
        }
    }
}
