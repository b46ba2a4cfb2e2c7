/*
 * Checks the CFG helpers. IrBoolExprTranslator turns a boolean expression into a graph of blocks
 * and jumps that ends in a true block and a false block. IrCfgMapper rebuilds a CFG block by
 * block. A string provider parses the expressions and translates each atom into a dereference
 * statement plus a comparison of the variable with true. evaluate walks the resulting graph with
 * concrete values, and its result is compared with Kotlin's own evaluation for every assignment of
 * a and b.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class IrCfgFactoryImplTest {
  private val loc = IrLocation("src/Main.java", 1, 2, 1, 1)
  private fun v(name: String) = IrVarID(Attribute(name))

  /** Expressions over variable names: "a || b", "a && !b"; || binds looser than &&. */
  private val provider = object : IrBoolExprProvider<String> {
    override fun parse(expr: String): IrBoolExpr<String> {
      val text = expr.trim()
      // Splitting on || before && makes || bind looser. For example, "!a || b && a" becomes
      // Or(Not(a), And(b, a)). reduce folds three or more parts from the left.
      text.split("||").takeIf { it.size > 1 }?.let { parts -> return parts.map(::parse).reduce { l, r -> IrBoolExpr.Or(l, r) } }
      text.split("&&").takeIf { it.size > 1 }?.let { parts -> return parts.map(::parse).reduce { l, r -> IrBoolExpr.And(l, r) } }
      // A leading ! negates the rest, parsed again, so "!!a" gives Not(Not(a)).
      return if (text.startsWith("!")) IrBoolExpr.Not(parse(text.substring(1))) else IrBoolExpr.Condition(text)
    }

    override fun translate(condition: String, builder: IrCfgRegionBuilder): IrCondition {
      // The dereference statement is added to the builder's current region before the condition is
      // returned. evaluate reads the variable back from the comparison's left side.
      builder.addVarDereferenceStmt(v(condition), false, false, loc)
      return IrComparisonCondition(IrVarRefExpr(v(condition), loc), IrConstant.makeBoolConst(true), IrEqualityKind.EQ, loc)
    }
  }

  /** Which branch the graph reaches when each variable has the value [values] gives it. */
  private fun IrBoolExprGraph.evaluate(values: Map<String, Boolean>): Boolean {
    // Each step follows one jump until the walk reaches trueBranch or falseBranch. A conditional
    // jump is decided by the value of the variable in its comparison.
    var block = conditionEnterNode
    while (block != trueBranch && block != falseBranch) {
      block = when (val jump = jumps[block]) {
        is IrConditionalJump -> if (values.getValue(((jump.condition as IrComparisonCondition).left as IrVarRefExpr).variable.toString())) jump.trueBranch else jump.falseBranch
        is IrUnconditionalJump -> jump.nextBlock
        // A block without a jump that is not one of the two ends means the graph is broken, so the
        // walk fails instead of looping.
        null -> error("no way on from $block")
      }
    }
    return block == trueBranch
  }

  @Test
  fun `boolean expressions branch as they evaluate`() {
    val translator = IrBoolExprTranslator()
    for (expr in listOf("a && !b", "a || b", "!a || b && a")) {
      val graph = translator.translate(expr, provider) { builder, branch -> builder.addVarInvalidationStmt(v("$branch"), loc) }
      // All four combinations of a and b are tried for each expression.
      for (a in listOf(true, false)) for (b in listOf(true, false)) {
        val expected = when (expr) {
          "a && !b" -> a && !b
          "a || b" -> a || b
          else -> !a || b && a
        }
        assertEquals(expected, graph.evaluate(mapOf("a" to a, "b" to b)), "$expr with a=$a, b=$b")
      }
      assertEquals(listOf("true"), graph.trueBranch.instructions.map { (it as IrVarInvalidationStmt).variable.toString() })
      assertEquals(listOf("false"), graph.falseBranch.instructions.map { (it as IrVarInvalidationStmt).variable.toString() })
    }
  }

  @Test
  fun `mapping each block to a copy of itself keeps the graph`() {
    // start dereferences x and branches to then, which returns 1, or to other, which invalidates x
    // and jumps back to start.
    val cfg = buildCfg {
      addVarDereferenceStmt(v("x"), true, true, loc)
      val start = getLastAddedBlock()
      val then = createBlock()
      addReturnStmt(IrConstant.makeIntConst(1), loc)
      val other = createBlock()
      addVarInvalidationStmt(v("x"), loc)
      setConditionalJump(start, then, other, IrConstantCondition(true, loc))
      setUnconditionalJump(other, start)
    }
    // Each block is rebuilt as a region with the same statements. Equal printed forms mean the
    // blocks, statements and jumps all survive the mapping.
    val mapped = IrCfgMapper().map(cfg) { block -> buildCfgRegion { block.instructions.forEach(::addStatement) } }
    assertEquals(cfg.toString(), mapped.toString())
  }
}
