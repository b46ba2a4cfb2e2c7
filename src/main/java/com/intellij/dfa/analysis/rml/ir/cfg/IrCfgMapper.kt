package com.intellij.dfa.analysis.rml.ir.cfg

/**
 * A utility class that provides methods for mapping representations of _Control Flow Graphs_ to CFG over [IrCFGBlock].
 */
interface IrCfgMapper {
    fun <T> map(
        nodes: Set<T>,
        jumps: Map<T, Jump<T>>,
        startNode: T,
        exitNode: T,
        mapper: (T) -> IrCfg
    ): IrCfg

    /**
     * Overload that takes an existing IrCfg and maps each IrCFGBlock to a subgraph.
     */
    fun map(
        cfg: IrCfg,
        mapper: (IrCFGBlock) -> IrCfg
    ): IrCfg

    /**
     * Jump is an open interface; only the unconditional and conditional kinds are declared here.
     */
    interface Jump<T>
    class UnconditionalJump<T>(val dest: T) : Jump<T>
    class ConditionalJump<T>(val trueBranch: T, val falseBranch: T, val graph: IrBoolExprGraph) : Jump<T>

    companion object {
        operator fun invoke(): IrCfgMapper = IrCfgFactory.getInstance().createIrCfgMapper()
    }
}
