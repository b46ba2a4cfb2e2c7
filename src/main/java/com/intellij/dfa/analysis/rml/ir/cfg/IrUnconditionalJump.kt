/*
 * Single-successor jump whose targets list holds only nextBlock.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

class IrUnconditionalJump(
    val nextBlock: IrCFGBlock
) : IrJump {
    override val targets: List<IrCFGBlock> = listOf(nextBlock)
}
