package com.intellij.dfa.analysis.rml.translator

/**
 * A plug-in part of the translator, set through AnalysisOptions.translatorExtension. Its members
 * come with the translator.
 */
interface IrTranslatorExtension
