/*
 * Turns a source condition into an IrBoolExprGraph through a provider, and its consumer takes a
 * region builder and a flag. Instances come from IrCfgFactory.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

interface IrBoolExprTranslator {
    fun <T> translate(expr: T, provider: IrBoolExprProvider<T>, consumer: (IrCfgRegionBuilder, Boolean) -> Unit): IrBoolExprGraph

    companion object {
        operator fun invoke(): IrBoolExprTranslator = IrCfgFactory.getInstance().createIrBoolExprTranslator()
    }
}
