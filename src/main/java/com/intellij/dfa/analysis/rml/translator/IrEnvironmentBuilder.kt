/*
 * Contract for producing the IrEnvironment of one top-level IR declaration.
 */
package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl

interface IrEnvironmentBuilder {
    fun buildEnvironment(topLevelDecl: IrTopLevelDecl): IrEnvironment
}
