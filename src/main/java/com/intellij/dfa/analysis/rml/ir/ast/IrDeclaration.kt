/*
 * Contract for named, located IR declarations that an IrCloner can copy.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocationOwner

interface IrDeclaration : IrLocationOwner {
    val name: IrIdentifier
    fun clone(cloner: IrCloner): IrDeclaration
}
