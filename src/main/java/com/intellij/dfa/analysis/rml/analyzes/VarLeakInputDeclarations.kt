/*
 * Registers input relations with the DeclarationBuilder through unary +. The list includes every
 * InputRelations and InputRelationsGlobal relation that the relation builders above read.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object VarLeakInputDeclarations : Function1<DeclarationBuilder, Unit> {
  override fun invoke(declarations: DeclarationBuilder) {
    // unresolvedCall, unresolvedCallTransitive, jump and functionStatement are registered without
    // a qualifier and resolve in this scope, unlike the InputRelations entries.
    with (declarations) {
      +InputRelations.assignmentFromVar
      +InputRelations.assignmentFromExpression
      +InputRelations.storeVar
      +InputRelations.callExpression
      +InputRelations.callConstArgument
      +InputRelations.callVarArgument
      +InputRelationsGlobal.globalVar
      +InputRelations.curFunction
      +InputRelations.parameter
      +unresolvedCall
      +unresolvedCallTransitive
      +InputRelations.externalCall
      +jump
      +InputRelations.unsafeVariable
      +InputRelations.varInvalidationStmt
      +InputRelations.uncontrolledVarStmt
      +functionStatement
    }
  }
}
