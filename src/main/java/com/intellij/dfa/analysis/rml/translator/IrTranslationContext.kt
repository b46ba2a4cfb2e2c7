package com.intellij.dfa.analysis.rml.translator

/**
 * What a statement's translation writes to: the tuples of the input relations of the function
 * being translated. Its members come with the translator.
 */
interface IrTranslationContext
