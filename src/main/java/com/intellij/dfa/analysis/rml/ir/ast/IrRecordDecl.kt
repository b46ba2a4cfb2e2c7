/*
 * A top-level record declaration holding its name, direct super records, fields, a map of virtual
 * method names to function identifiers, its kind and a multiple-inheritance flag. Top-level
 * visitors reach it through visitRecordDecl. The record prints as its name alone.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.utils.RMLOptions

class IrRecordDecl(
  override val name: IrRecordID,
  val superRecords: List<IrRecordID>,
  val fields: List<IrFieldDecl>,
  val virtualMethods: Map<String, IrFunctionID>,
  val kind: IrRecordKind,
  val supportsMultipleInheritance: Boolean,
  override val location: IrLocation
) : RMLOptions(), IrTopLevelDecl {
  override fun accept(visitor: IrTopLevelVisitor) {
    visitor.visitRecordDecl(this)
  }
  /**
   * Children are visited in this order: the name, each super record in list order, then each
   * field. The virtualMethods map, kind and inheritance flag are never visited, so recursive
   * passes do not see the function identifiers stored in that map.
   */
  override fun acceptChildren(visitor: IrVisitor) {
    name.accept(visitor)
    for (record in superRecords) {
      record.accept(visitor)
    }
    for (field in fields) {
      field.accept(visitor)
    }
  }
  override fun clone(cloner: IrCloner) = cloner.cloneRecordDecl(this)
  override fun toString() = "$name"
}
