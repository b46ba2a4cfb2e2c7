/*
 * Keeps three tables (DFA tuples to statement locations, attributes to identifiers, identifiers to
 * declarations) and answers lookups that chain through them.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.ast.IrDeclaration
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrLocationID
import kotlin.reflect.KClass

class IrScope(
  private val statementLocations: MutableMap<DfaTuple, IrLocation>,
  private val attributeToIdentifier: MutableMap<Attribute, IrIdentifier>,
  private val identifierToDecl: MutableMap<IrIdentifier, IrDeclaration>
) {
  constructor() : this(mutableMapOf(), mutableMapOf(), mutableMapOf())

  fun resolve(identifier: IrIdentifier): IrDeclaration? {
    return identifierToDecl[identifier]
  }

  /**
   * Merges in place; where both scopes hold a key, the other scope's entry replaces this one's.
   */
  operator fun plusAssign(scope: IrScope) {
    statementLocations.putAll(scope.statementLocations)
    attributeToIdentifier.putAll(scope.attributeToIdentifier)
    identifierToDecl.putAll(scope.identifierToDecl)
  }

  /**
   * When irClass is given, an identifier of another class counts as not found, so the caller gets
   * null rather than the wrong kind.
   */
  fun findIdentifier(attribute: Attribute?, irClass: KClass<out IrIdentifier>? = null): IrIdentifier? {
    val identifier = attributeToIdentifier[attribute]
    return if (irClass != null && !irClass.isInstance(identifier)) {
      null
    } else identifier
  }

  fun findLocation(attribute: Attribute): IrLocation? {
    val identifier = attributeToIdentifier[attribute]
    // A location identifier carries its own location; any other identifier goes through its
    // declaration, giving null if undeclared.
    return when {
      identifier is IrLocationID -> identifier.location
      else -> identifierToDecl[identifier]?.location
    }
  }

  fun getStatementLocation(tuple: DfaTuple): IrLocation? {
    return statementLocations[tuple]
  }

}
