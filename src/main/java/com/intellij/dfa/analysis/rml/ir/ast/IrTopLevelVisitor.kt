/*
 * Callbacks for top-level declarations, with separate entries for functions and their parameters,
 * records and their fields, and globals.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrTopLevelVisitor {
    fun visitTopLevelDecl(decl: IrTopLevelDecl)

    fun visitFunctionDecl(function: IrFunctionDecl)
    fun visitParameterDecl(parameter: IrParameterDecl)

    fun visitRecordDecl(record: IrRecordDecl)
    fun visitFieldDecl(field: IrFieldDecl)

    fun visitGlobalVarDecl(globalVar: IrGlobalVarDecl)
}
