package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DomainElementType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

/**
 * A domain type whose values stand for IR identifiers of type [R], so that a result can give the
 * rows of a relation over it as identifiers (DfaAnalysisIrResult.getRelation).
 */
abstract class RmlIrCompatibleDomainType<T : DomainElementType, R : IrIdentifier>(domainTypeName: String) : RmlDomainType<T>(domainTypeName)
