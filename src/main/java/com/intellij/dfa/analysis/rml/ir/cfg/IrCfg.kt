package com.intellij.dfa.analysis.rml.ir.cfg

/**
 * Control-flow graph of a function body. [blocks] keeps the order the blocks were added in, the
 * start block first; a block without an entry in [jumps] has no successor.
 */
class IrCfg(
    val blocks: Set<IrCFGBlock>,
    val jumps: Map<IrCFGBlock, IrJump>,
    val startBlock: IrCFGBlock,
    val exitBlock: IrCFGBlock
) {
    override fun toString(): String {
        val index = blocks.withIndex().associate { (i, block) -> block to i }
        return blocks.joinToString("\n") { block ->
            val jump = when (val j = jumps[block]) {
                is IrUnconditionalJump -> "goto ${index[j.nextBlock]}"
                is IrConditionalJump -> "if (${j.condition}) goto ${index[j.trueBranch]} else goto ${index[j.falseBranch]}"
                null -> "end"
            }
            "block ${index[block]}:\n" + block.instructions.joinToString("") { "  $it\n" } + "  $jump"
        }
    }
}
