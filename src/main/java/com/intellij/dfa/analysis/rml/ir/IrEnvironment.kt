/*
 * Resolves identifiers, declarations and locations by searching a per-function local scope before
 * the global scope. Local scopes are keyed by function identifier, which is found by looking up
 * the context attribute in the global scope. Extra locations, keyed by attribute, win over both
 * scopes wherever they are consulted. += merges environments in place, and addLocationsInfo
 * enriches a local scope that already exists.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.ast.IrDeclaration
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrLocationID
import com.intellij.dfa.analysis.rml.translator.LocalTuplesInfo
import com.intellij.dfa.analysis.rml.utils.Key
import kotlin.reflect.KClass

class IrEnvironment(
  private val globalScope: IrScope,
  private val localScopes: MutableMap<IrIdentifier, IrScope>,
  private val extraLocations: MutableMap<Attribute, IrLocation>
) {
  constructor() : this(IrScope(), mutableMapOf(), mutableMapOf())

  constructor(extraLocations: Map<Attribute, IrLocation>) : this(IrScope(), mutableMapOf(), extraLocations.toMutableMap())

  /**
   * Merging mutates this instance; when a key is present in both, the other environment's local
   * scope and extra location replace ours.
   */
  operator fun plusAssign(environment: IrEnvironment) {
    globalScope += environment.globalScope
    localScopes.putAll(environment.localScopes)
    extraLocations.putAll(environment.extraLocations)
  }

  /**
   * A null context, or a context with no local scope, falls through to the global scope.
   */
  fun resolve(identifier: IrIdentifier, context: IrIdentifier?): IrDeclaration? =
    localScopes[context]?.resolve(identifier) ?: globalScope.resolve(identifier)

  fun resolvedLocation(identifier: IrIdentifier, context: IrIdentifier?): IrLocation? {
    // Location identifiers carry their own location, so they skip both the extra map and scope
    // resolution.
    if (identifier is IrLocationID) {
      return identifier.location
    }
    extraLocations[identifier.attr]?.let {
      return it
    }

    return resolve(identifier, context)?.location
  }

  fun findIdentifier(
    attribute: Attribute?,
    context: Attribute?,
    irClass: KClass<out IrIdentifier>?
  ): IrIdentifier? =

    localScopes[globalScope.findIdentifier(context)]?.findIdentifier(attribute, irClass)
      ?: globalScope.findIdentifier(attribute, irClass)

  /**
   * Only enriches a scope already registered under the function's name; otherwise the info is
   * dropped.
   */
  fun addLocationsInfo(functionDecl: IrFunctionDecl, localInfo: LocalTuplesInfo) {
    localScopes[functionDecl.name]?.let {
      it += IrScope(
        statementLocations = localInfo.statementLocations.toMutableMap(),
        attributeToIdentifier = localInfo.locationObjects.associateBy { it.attr }.toMutableMap(),
        identifierToDecl = mutableMapOf()
      )
    }
  }

  fun findLocation(
    attribute: Attribute,
    context: Attribute?,
  ): IrLocation? {
    extraLocations[attribute]?.let { return it }
    localScopes[globalScope.findIdentifier(context)]?.findLocation(attribute)?.let { return it }
    return globalScope.findLocation(attribute)
  }

  fun getStatementLocation(tuple: DfaTuple): IrLocation? {
    val context = globalScope.findIdentifier(tuple.function)
    // A known function without its own local scope yields no location
    val scope = if (context != null) localScopes[context] else globalScope
    return scope?.getStatementLocation(tuple)
  }

  companion object {
    val EXTRA_LOCATIONS_MAP: Key<Map<Attribute, IrLocation>> = Key("EXTRA_LOCATIONS_MAP")
  }
}
