/*
 * Lists the relations that the map analysis reads as input, adding each one to the given
 * DeclarationBuilder with unary plus inside with(declarations). As an object of type
 * (DeclarationBuilder) -> Unit, it can be passed on as a plain declaration callback.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object MapsMayInputDeclarations : (DeclarationBuilder) -> Unit {
  /**
   * Unqualified entries such as mapSet and inputMapPT resolve from this package or the builder
   * scope.
   */
  override fun invoke(declarations: DeclarationBuilder) {
    with(declarations) {
      +InputRelationsGlobal.mapRecord
      +InputRelationsGlobal.arrayRecord
      +mapSet
      +InputRelations.mapGetVar
      +InputRelations.mapGetConst
      +InputRelations.mapGetExpr
      +InputRelations.mapGetType
      +InputRelations.mapSetVar
      +InputRelations.mapSetConst
      +InputRelations.mapSetExpr
      +mapPTStart
      +inputMapPT
      +currentInputMapPT
      +InputRelationsPredefined.mapKeysField
      +InputRelationsPredefined.extensible
      +InputRelations.copy
      +fieldMayPointsTo
    }
  }
}
