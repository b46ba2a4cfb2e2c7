package com.intellij.dfa.analysis.rml.translator

/**
 * The way back from tuples to IR (DfaTestUtils.translateToIR) for the relations of an extension
 * of the analyses.
 */
interface RmlToIrTranslatorExtension
