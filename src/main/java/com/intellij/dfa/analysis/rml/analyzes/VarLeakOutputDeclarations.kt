/*
 * Registers four output relations with the DeclarationBuilder through unary +.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

internal object VarLeakOutputDeclarations : Function1<DeclarationBuilder, Unit> {
  override fun invoke(declarations: DeclarationBuilder) {
    with(declarations) {
      +uncontrolledVar
      +varInvalidation
      +varLeakStatement
      +constLeakStatement
    }
  }
}
