package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier

/**
 * The identifiers one statement reads and writes, as an IrReadWriteProvider collects them.
 */
class ReadsWrites(val reads: List<IrIdentifier>, val writes: List<IrIdentifier>) {
  operator fun plus(other: ReadsWrites) = ReadsWrites(reads + other.reads, writes + other.writes)
}
