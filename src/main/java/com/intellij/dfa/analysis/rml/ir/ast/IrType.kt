/*
 * Contract for types: identifier-visitor traversal and cloning through a cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrType {
    fun accept(visitor: IrIdentifiersVisitor)
    fun clone(cloner: IrCloner): IrType
}
