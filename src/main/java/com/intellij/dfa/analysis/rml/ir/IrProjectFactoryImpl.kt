package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrUnsupportedCondition
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfg
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump
import com.intellij.dfa.analysis.rml.utils.RMLOptions

/**
 * The factory found through ServiceLoader (META-INF/services) or as an application service.
 *
 * The transformations done are those of [AnalysisOptions.filterEmptyBlocks] and
 * [AnalysisOptions.removeConditions]; the others the options name (SSA, inlining, branch
 * requirements) leave the IR as it is.
 */
class IrProjectFactoryImpl : IrProjectFactory {
  override fun getProject(declarations: List<IrTopLevelDecl>, loggingEnabled: Boolean, buildCallGraph: Boolean): IrProject =
    IrProjectImpl(declarations, buildCallGraph)

  override fun performTransformations(project: IrProject, options: RMLOptions): IrProject =
    getProject(project.declarations.map { performTransformations(it, options) })

  override fun performTransformations(decl: IrTopLevelDecl, options: RMLOptions): IrTopLevelDecl {
    if (decl !is IrFunctionDecl) return decl
    var cfg = decl.body
    if (options[AnalysisOptions.removeConditions]) cfg = removeConditions(cfg)
    if (options[AnalysisOptions.filterEmptyBlocks]) cfg = filterEmptyBlocks(cfg)
    return if (cfg === decl.body) decl else decl.modifyCfg(cfg)
  }

  /** Each conditional jump keeps both branches but tests a condition nothing is known of. */
  private fun removeConditions(cfg: IrCfg): IrCfg {
    if (cfg.jumps.values.none { it is IrConditionalJump }) return cfg
    val jumps = cfg.jumps.mapValues { (_, jump) ->
      if (jump is IrConditionalJump) IrConditionalJump(IrUnsupportedCondition(jump.condition.location), jump.trueBranch, jump.falseBranch)
      else jump
    }
    return IrCfg(cfg.blocks, LinkedHashMap(jumps), cfg.startBlock, cfg.exitBlock)
  }

  /**
   * Drops the blocks that hold no statement and go on unconditionally, pointing the jumps into
   * them at where they lead. The exit block stays, and so does an empty block that only leads
   * through empty blocks back to itself.
   */
  private fun filterEmptyBlocks(cfg: IrCfg): IrCfg {
    fun isEmpty(block: IrCFGBlock) = block !== cfg.exitBlock && block.instructions.isEmpty() && cfg.jumps[block] is IrUnconditionalJump
    if (cfg.blocks.none(::isEmpty)) return cfg
    fun target(block: IrCFGBlock): IrCFGBlock {
      var current = block
      val seen = HashSet<IrCFGBlock>()
      while (isEmpty(current) && seen.add(current)) current = (cfg.jumps[current] as IrUnconditionalJump).nextBlock
      return if (isEmpty(current)) block else current
    }
    val removed = cfg.blocks.filter { isEmpty(it) && target(it) !== it }.toSet()
    if (removed.isEmpty()) return cfg
    val jumps = LinkedHashMap<IrCFGBlock, IrJump>()
    for ((block, jump) in cfg.jumps) {
      if (block in removed) continue
      jumps[block] = when (jump) {
        is IrUnconditionalJump -> IrUnconditionalJump(target(jump.nextBlock))
        is IrConditionalJump -> IrConditionalJump(jump.condition, target(jump.trueBranch), target(jump.falseBranch))
      }
    }
    val start = target(cfg.startBlock)
    return IrCfg(linkedSetOf(start) + cfg.blocks.filter { it !in removed }, jumps, start, cfg.exitBlock)
  }
}
