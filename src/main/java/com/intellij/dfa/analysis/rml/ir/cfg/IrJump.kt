/*
 * Sealed base of block-ending jumps, exposing every successor block as targets.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

sealed interface IrJump {
    val targets: List<IrCFGBlock>
}
