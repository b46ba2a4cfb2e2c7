package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.ir.ast.IrComparisonCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRequirementStmt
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
 * The transformations done are those of [AnalysisOptions.removeConditions],
 * [AnalysisOptions.addBranchRequirements] and [AnalysisOptions.filterEmptyBlocks]; the others the
 * options name (SSA, inlining) leave the IR as it is.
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
    if (options[AnalysisOptions.addBranchRequirements]) cfg = addBranchRequirements(cfg)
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
   * Each branch of a conditional jump first requires what it was taken on: the condition on the
   * true branch, its negation on the false one (a comparison or a constant condition has one), in
   * a block of its own between the jump and its target.
   */
  private fun addBranchRequirements(cfg: IrCfg): IrCfg {
    if (cfg.jumps.values.none { it is IrConditionalJump }) return cfg
    val blocks = LinkedHashSet(cfg.blocks)
    val jumps = LinkedHashMap(cfg.jumps)
    for ((block, jump) in cfg.jumps) {
      if (jump !is IrConditionalJump) continue
      fun branch(condition: IrCondition?, target: IrCFGBlock): IrCFGBlock {
        if (condition == null) return target
        return IrCFGBlock.create(listOf(IrRequirementStmt(condition, condition.location))).also {
          blocks += it
          jumps[it] = IrUnconditionalJump(target)
        }
      }
      val negation = when (val condition = jump.condition) {
        is IrComparisonCondition -> IrComparisonCondition(condition.left, condition.right, condition.kind.invert(), condition.location)
        is IrConstantCondition -> IrConstantCondition(!condition.branch, condition.location)
        else -> null
      }
      jumps[block] = IrConditionalJump(jump.condition, branch(jump.condition, jump.trueBranch), branch(negation, jump.falseBranch))
    }
    return IrCfg(blocks, jumps, cfg.startBlock, cfg.exitBlock)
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
