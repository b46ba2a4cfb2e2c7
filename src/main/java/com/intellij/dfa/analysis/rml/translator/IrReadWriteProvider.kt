/*
 * Contract for extracting the reads and writes of one IR statement.
 */
package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.ir.ast.IrStatement

interface IrReadWriteProvider {
    fun collectReadsWrites(instruction: IrStatement): ReadsWrites
}
