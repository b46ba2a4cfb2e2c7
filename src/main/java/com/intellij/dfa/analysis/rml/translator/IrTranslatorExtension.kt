package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl

/**
 * A plug-in part of the translator, set through AnalysisOptions.translatorExtension: it adds the
 * tuples of the relations of its own analyses, for statements of its own or for the usual ones.
 */
interface IrTranslatorExtension {
  /** Once per project, before anything else. */
  fun translatePredefined(context: IrTranslationContext) {}

  /** For each top-level declaration of the project. */
  fun translateGlobal(decl: IrTopLevelDecl, context: IrTranslationContext) {}

  /** For each statement of a function, after the translator's own tuples of it. */
  fun translate(instruction: IrStatement, context: IrTranslationContext) {}
}
