package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrScope
import com.intellij.dfa.analysis.rml.ir.ast.IrDeclaration
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrLocalVarDeclarationStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl

/**
 * The builder the translator uses when AnalysisOptions.environmentBuilder sets none: a record, a
 * global or a function goes into the global scope, with the fields of a record; a function gets a
 * local scope of its parameters and local variables.
 */
class IrEnvironmentBuilderImpl : IrEnvironmentBuilder {
  override fun buildEnvironment(topLevelDecl: IrTopLevelDecl): IrEnvironment {
    val global = mutableListOf<IrDeclaration>(topLevelDecl)
    val localScopes = mutableMapOf<IrIdentifier, IrScope>()
    when (topLevelDecl) {
      is IrRecordDecl -> global += topLevelDecl.fields
      is IrFunctionDecl -> {
        val locals = topLevelDecl.parameters + topLevelDecl.body.blocks.flatMap { it.instructions }.filterIsInstance<IrLocalVarDeclarationStmt>()
        localScopes[topLevelDecl.name] = scope(locals)
      }
      is IrGlobalVarDecl -> {}
    }
    return IrEnvironment(scope(global), localScopes, mutableMapOf<Attribute, com.intellij.dfa.analysis.rml.ir.IrLocation>())
  }

  private fun scope(declarations: List<IrDeclaration>) = IrScope(
    mutableMapOf(),
    declarations.associateTo(mutableMapOf()) { it.name.attr to it.name },
    declarations.associateByTo(mutableMapOf()) { it.name }
  )
}
