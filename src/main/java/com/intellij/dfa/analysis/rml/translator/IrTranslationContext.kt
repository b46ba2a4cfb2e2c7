package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.IrAttributeHolder
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrObjectID
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrValueConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

/**
 * What a statement's translation writes to: the tuples of the input relations of the function
 * being translated (or of the predefined and global relations, outside a function).
 *
 * The statements of a function are numbered; the translation of one IR statement writes at the
 * current one, and [nextStatement] goes on to a new one that control reaches from the current.
 */
interface IrTranslationContext {
  val project: IrProject
  val environment: IrEnvironment

  /** Adds a tuple of [relation] made of the attributes of [values]. */
  fun addTuple(relation: RmlRelation, vararg values: IrAttributeHolder)

  /**
   * Adds a tuple of a relation whose first column is the statement: the current statement, then
   * the values. [location] is where the tuple's statement stands in the source.
   */
  fun addStatement(relation: RmlRelation1<S>, location: IrLocation)
  fun addStatement(relation: RmlRelation2<S, *>, v1: IrAttributeHolder, location: IrLocation)
  fun addStatement(relation: RmlRelation3<S, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, location: IrLocation)
  fun addStatement(relation: RmlRelation4<S, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder, location: IrLocation)
  fun addStatement(relation: RmlRelation5<S, *, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder, v4: IrAttributeHolder, location: IrLocation)

  /** Ends the current statement; what follows is written at a new one. */
  fun nextStatement()

  /** [stmt] reads [identifiers] at the current statement. */
  fun beforeRead(stmt: IrStatement, vararg identifiers: IrIdentifier)

  /** [stmt] writes [identifiers] at the current statement. */
  fun beforeWrite(stmt: IrStatement, vararg identifiers: IrIdentifier)

  /** The writes of [identifiers] are done: later reads see them, at the next statement. */
  fun afterWrite(stmt: IrStatement, vararg identifiers: IrIdentifier)

  /** The value [stmt] creates (a new instance); the same one for each call with [stmt]. */
  fun valueConst(stmt: IrStatement): IrValueConstant

  /** The object (call site, condition, dereference, ...) that [owner] is; it carries its location. */
  fun objectID(owner: IrLocationOwner): IrObjectID

  /** A variable of the translation's own that [stmt] uses, one per [suffix]. */
  fun tempVar(stmt: IrStatement, suffix: String = ""): IrVarID
}
