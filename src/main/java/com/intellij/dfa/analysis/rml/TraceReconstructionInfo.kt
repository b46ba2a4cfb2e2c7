/*
 * Groups stop and branch relations for trace reconstruction; both default to empty.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

class TraceReconstructionInfo(
    val stopRelations: List<RmlRelation> = emptyList(),
    val branchRelations: List<RmlRelation> = emptyList(),
)
