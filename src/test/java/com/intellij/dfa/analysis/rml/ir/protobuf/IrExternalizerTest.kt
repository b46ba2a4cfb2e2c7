/*
 * Checks that IrExternalizer writes declarations to bytes and reads them back unchanged. The
 * sample holds a record with fields and a virtual method, a global, and an abstract function whose
 * CFG uses most statement kinds, including taint source and sink statements. The declarations are
 * compared through describe's text rather than object equality. Two further tests check that
 * truncated input is refused and that IrRecursiveVisitor visits statements and variable references
 * in a fixed order.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationKind
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.buildCfg
import com.intellij.dfa.analysis.rml.taint.TaintSinkStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.taint.isAbstract
import com.intellij.dfa.analysis.rml.taint.setAbstract
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.EOFException

class IrExternalizerTest {
  private val file = "src/Main.java"
  private fun loc(offset: Int, kind: IrLocationKind = IrLocationKind.UNSPECIFIED) =
    IrLocation(file, offset, offset + 3, offset / 10 + 1, offset % 10, kind)
  private fun v(name: String) = IrVarID(Attribute(name))
  private fun ref(name: String, offset: Int) = IrVarRefExpr(v(name), loc(offset))

  private fun sample(): List<IrTopLevelDecl> {
    val node = IrRecordID(Attribute("Node"))
    val next = IrFieldID(Attribute("next"))
    // Node extends Object and has a field next of record type Node and a primitive field value. It
    // maps get() to Node.get.
    val record = IrRecordDecl(
      node, listOf(IrRecordID(Attribute("Object"))),
      listOf(IrFieldDecl(next, loc(1), IrRecordType(node, true)), IrFieldDecl(IrFieldID(Attribute("value")), loc(2), IrPrimitiveType)),
      mapOf("get()" to IrFunctionID(Attribute("Node.get"))), IrRecordKind.Record, false, loc(0)
    )
    val global = IrGlobalVarDecl(v("counter"), true, loc(5), IrPrimitiveType)
    // main takes one parameter, p, and has aliasing set {0}. It is marked abstract below, so the
    // round trip must keep that flag.
    val main = IrFunctionDecl(
      IrFunctionID(Attribute("main")), listOf(IrParameterDecl(v("p"), loc(10), IrRecordType(node, false))),
      listOf(setOf(0)), false, false,
      buildCfg {
        addLocalVarDeclarationStmt(v("x"), false, loc(20))
        // The non-ASCII literal checks that string constants keep their characters through the
        // byte form. The LHS kind checks that location kinds are stored too.
        addAssignmentStmt(v("x"), IrConstantExpr(IrStringConstant("héllo ✓", null), loc(21)), loc(20, IrLocationKind.LHS))
        addLoadStmt(v("y"), v("p"), node, next, loc(22))
        addStoreStmt(v("p"), node, next, ref("y", 23), loc(23))
        addStaticCallStmt(v("r"), IrFunctionID(Attribute("helper")), listOf(ref("x", 24), IrConstant.makeIntConst(7)), IrPrimitiveType, loc(24))
        // The taint statements are not core IR statements, so reading must rebuild these custom
        // statement types as well.
        addStatement(TaintSourceStatement(v("s"), node, listOf("sql"), loc(25)))
        val start = getLastAddedBlock()
        val nullBranch = createBlock()
        addVarDereferenceStmt(v("y"), true, true, loc(30))
        addReturnStmt(IrConstant.makeNullConst(), loc(31))
        val otherBranch = createBlock()
        addNewRecordInstanceStmt(v("n"), node, loc(40))
        addVirtualCallStmt(null, ref("n", 41), node, "get()", emptyList(), null, loc(41))
        addStatement(TaintSinkStatement(v("s"), listOf("sql"), loc(42)))
        addRequirementStmt(IrInstanceofCondition(v("n"), IrRecordType(node, false), loc(43)), loc(43))
        addReturnStmt(IrConstant.makeBoolConst(true), loc(44))
        // start goes to nullBranch when y == null and to otherBranch otherwise.
        setConditionalJump(start, nullBranch, otherBranch, IrComparisonCondition(ref("y", 26), IrConstant.makeNullConst(), IrEqualityKind.EQ, loc(26)))
      },
      loc(9), IrRecordType(node, true)
    ).also { it.setAbstract() }
    return listOf(record, global, main)
  }

  /** Everything the declarations hold that the IR classes print or expose. */
  private fun describe(decls: List<IrTopLevelDecl>): String = decls.joinToString("\n") { decl ->
    when (decl) {
      is IrRecordDecl -> "record ${decl.name} : ${decl.superRecords} ${decl.fields.map { "${it.name}: ${it.type} @${it.location.toLongString()}" }} ${decl.virtualMethods} ${decl.kind}"
      is IrGlobalVarDecl -> "global ${decl.name}: ${decl.type} ${decl.isPrivateOrConst}"
      is IrFunctionDecl -> "function ${decl.name} ${decl.parameters.map { "${it.name}: ${it.type}" }} ${decl.parametersMayBeAliased} " +
                           "abstract=${decl.isAbstract} returns ${decl.returnType}\n${decl.body}\n" +
                           decl.body.blocks.flatMap { it.instructions }.joinToString { it.location.toLongString() + it.location.kind }
    } + " @" + decl.location.toLongString()
  }

  @Test
  fun `saved IR reads back equal`() {
    val decls = sample()
    // The round trip is built in two steps: save, then read back.
    val bytes = IrExternalizer.saveToByteArray(decls)
    val readBack = IrExternalizer.readFromByteArray(bytes)
    assertEquals(describe(decls), describe(readBack))
    // Saving what was read must give the same bytes, so the encoding depends only on the content.
    assertArrayEquals(bytes, IrExternalizer.saveToByteArray(readBack))
    // the file the README's example runs on holds the same IR
    assertEquals(describe(decls), describe(IrExternalizer.readFromByteArray(javaClass.getResource("/ir/sample.ir")!!.readBytes())))
  }

  @Test
  fun `truncated IR is refused`() {
    val bytes = IrExternalizer.saveToByteArray(sample())
    // Cutting the last 5 bytes must raise EOFException rather than return partial declarations.
    assertThrows<EOFException> { IrExternalizer.readFromByteArray(bytes.copyOf(bytes.size - 5)) }
  }

  @Test
  fun `recursive visitor reaches every statement and variable once`() {
    val statements = mutableListOf<IrStatement>()
    val variables = mutableListOf<String>()
    (sample()[2] as IrFunctionDecl).accept(object : IrRecursiveVisitor() {
      // super runs before recording, so child nodes are visited before their statement is added.
      override fun visitStatement(stmt: IrStatement) {
        super.visitStatement(stmt)
        statements += stmt
      }
      override fun visitVarID(varID: IrVarID) {
        super.visitVarID(varID)
        variables += varID.toString()
      }
    })
    // The count comes from 6 statements in start, 2 in nullBranch and 5 in otherBranch.
    assertEquals(13, statements.size)
    // The order is parameter p first, then each statement's variables in block order, with the
    // call's result r before its argument x. The final y comes from the conditional jump's
    // condition, visited after all statements.
    assertEquals(listOf("p", "x", "x", "y", "p", "p", "y", "r", "x", "s", "y", "n", "n", "s", "n", "y"), variables)
  }
}
