package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr

/**
 * Describes a domain type that can be used in a relation.
 */
open class RmlDomainType<T : DomainElementType>(val domainTypeName: String = "") {
  /**
   * This must be assigned before it is read, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var argument: RelationArgument

  /**
   * x equals y in a rule: the two values are the same. Any.equals stays for plain comparison.
   */
  infix fun equals(other: RmlDomainType<*>): RmlRelationExpression = RmlVariableComparisonExpr(argument, other.argument, AttributeBinOp.EQ)
}
