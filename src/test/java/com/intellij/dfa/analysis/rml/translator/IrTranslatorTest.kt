/*
 * Builds one-function IR projects in code, translates the function and checks the relation tuples
 * produced for conditions and calls. Each tuple is rendered as its relation name followed by its
 * attribute keys, and the tests filter that text list by relation name.
 */
package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder
import com.intellij.dfa.analysis.rml.ir.cfg.buildCfg
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class IrTranslatorTest {
  private fun loc(offset: Int) = IrLocation("src/Main.java", offset, offset + 1, 1, offset)
  private fun v(name: String) = IrVarID(Attribute(name))
  private fun ref(name: String) = IrVarRefExpr(v(name), loc(0))

  /** The tuples of the function [body] builds, as text, with the statement number first. */
  private fun translate(body: IrCfgBuilder.() -> Unit): List<String> {
    val function = IrFunctionDecl(IrFunctionID(Attribute("f")), emptyList(), emptyList(), false, false, buildCfg(body), loc(0))
    // The project holds just this function, so a static call to f resolves, while a call to any
    // other name does not.
    val translator = IrTranslator(IrProjectFactory.getInstance().getProject(listOf(function)), AnalysisOptions.getDefaultOptions())
    return translator.translateFunction(function).tuples.map { "${it.relation}(${it.attributes.joinToString { a -> a.key }})" }
  }

  @Test
  fun `a comparison holds as written on the true branch and inverted on the false one, with the constant put second`() {
    val tuples = translate {
      // 0 < x is stored with the variable first, as x > 0. The second field is 1 for the true
      // branch, and the false branch gets the inverse, x <= 0.
      addRequirementStmt(IrComparisonCondition(IrConstant.makeIntConst(0), ref("x"), IrEqualityKind.LT, loc(1)), loc(1))
      // Comparing two constants yields a ConstantCondition rather than a comparison tuple.
      addRequirementStmt(IrComparisonCondition(IrConstant.makeIntConst(1), IrConstant.makeIntConst(1), IrEqualityKind.NEQ, loc(2)), loc(2))
      // A comparison against an unknown expression yields only UnsupportedCondition, though its
      // variable x is still recorded as read.
      addRequirementStmt(IrComparisonCondition(ref("x"), IrUnknownExpr, IrEqualityKind.EQ, loc(3)), loc(3))
    }
    assertEquals(
      listOf(
        "ComparisonWithConstCondition(f:o#0, 1, x, 0, >)", "ComparisonWithConstCondition(f:o#0, 0, x, 0, <=)",
        "ConstantCondition(f:o#1, 0)", "UnsupportedCondition(f:o#2)"
      ),
      tuples.filter { it.contains("Condition(") }
    )
    assertEquals(listOf("Read(1, x, f:o#0)", "Read(3, x, f:o#2)"), tuples.filter { it.startsWith("Read(") })
  }

  @Test
  fun `calls name their callee, or are external or unknown when the project has no such function`() {
    val tuples = translate {
      // Each call gets the next object id f:o#N. Arguments are indexed from 0, with variables and
      // constants in separate relations, and a null result variable produces no
      // AssignmentFromCall.
      addStaticCallStmt(v("r"), IrFunctionID(Attribute("f")), listOf(ref("x"), IrConstant.makeIntConst(7)), null, loc(1))
      addStaticCallStmt(null, IrFunctionID(Attribute("g")), emptyList(), null, loc(2))
      // The virtual call on r has no static callee, so it is an UnknownCall, and the receiver r is
      // listed as argument 0.
      addVirtualCallStmt(null, ref("r"), IrRecordID(Attribute("A")), "get()", emptyList(), null, loc(3))
    }
    assertEquals(
      listOf(
        "CallExpression(1, f, f:o#0)", "CallVarArgument(f:o#0, 0, x)", "CallConstArgument(f:o#0, 1, 7)", "AssignmentFromCall(1, r, f:o#0)",
        "CallExpression(2, g, f:o#1)", "ExternalCall(2, f:o#1)", "UnknownCall(3, f:o#2)", "CallVarArgument(f:o#2, 0, r)"
      ),
      tuples.filter { it.startsWith("Call") || it.contains("Call(") }
    )
  }
}
