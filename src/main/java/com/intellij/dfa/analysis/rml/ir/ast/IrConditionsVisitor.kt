/*
 * Visitor with a generic visitCondition and one callback per condition kind. A condition's accept
 * calls the callback that matches its own kind.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrConditionsVisitor {
    fun visitCondition(condition: IrCondition)
    fun visitComparisonCondition(condition: IrComparisonCondition)
    fun visitConstantCondition(condition: IrConstantCondition)
    fun visitInstanceofCondition(condition: IrInstanceofCondition)
    fun visitCustomEvaluationCondition(condition: IrCustomEvaluationCondition)
    fun visitUnsupportedCondition(condition: IrUnsupportedCondition)
}
