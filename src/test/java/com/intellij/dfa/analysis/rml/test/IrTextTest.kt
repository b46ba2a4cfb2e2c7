/*
 * Checks the text form of the IR. A taint IR file that is parsed and written back must come out
 * unchanged. Backquoted keywords and dotted signatures must stay plain names, and parse errors
 * must carry file, line and column. The round-trip test also walks one parsed function's three
 * blocks and the conditional jump out of the first, along with the rules and text locations that
 * taint statements carry.
 */
package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.RmlParseException
import com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrComparisonCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.taint.TaintSanitizeStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser
import com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrSerializer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Files
import java.nio.file.Path

class IrTextTest {
    @Test
    fun taintTextIrIsSerializedBackUnchanged() {
        val path = "src/test/resources/ir/taint-flow.irt"
        val text = Files.readString(Path.of(path))
        // The parser is kept, not just its result, because the rule names it collected while
        // parsing are read after the round trip.
        val parser = TaintDfaIrProtoLanguageParser(path, text)
        val decls = parser.parse()
        assertEquals(text, TaintDfaIrSerializer().writeIr(decls))
        assertEquals(setOf("sql"), parser.rules)

        // single throws unless exactly one function is named handle, so a renamed or duplicated
        // function in the resource fails here.
        val handle = decls.filterIsInstance<IrFunctionDecl>().single { it.name.toString() == "handle" }
        val blocks = handle.body.blocks.toList()
        assertEquals(3, blocks.size)
        assertEquals(blocks[2], handle.body.exitBlock)
        // Jumps are keyed by their source block; the cast fails unless the first block ends in a
        // two-way branch, whose targets are listed as the second block, then the exit block.
        val jump = handle.body.jumps[blocks[0]] as IrConditionalJump
        assertEquals(listOf(blocks[1], blocks[2]), jump.targets)
        assertInstanceOf(IrComparisonCondition::class.java, jump.condition)
        assertEquals(listOf("sql"), (blocks[0].instructions[1] as TaintSourceStatement).rules)
        val sanitize = blocks[2].instructions[0] as TaintSanitizeStatement
        assertEquals("c", sanitize.result.toString())
        // The statement's location is its text: line 24, from the result to the closing parenthesis.
        assertEquals(24, sanitize.location.line)
        assertEquals("c = Db.sanitize(t, \"sql\")", text.substring(sanitize.location.offset1, sanitize.location.offset2))
    }

    @Test
    fun namesThatAreNoPlainWordsOrAreKeywordsStayNames() {
        val text = """
            fun `pkg.Main.run(int)`(`null`) {
              exit b0:
                `if` = `null`
                x = null
            }
        """.trimIndent() + "\n"
        // Backquotes let a dotted signature, a keyword and the word null stand as names; the
        // unquoted null on the next line is parsed as a value, not as a variable reference.
        val decls = IrProtoLanguageParser("names.irt", text).parse()
        val body = (decls.single() as IrFunctionDecl).body.startBlock.instructions
        assertInstanceOf(IrVarRefExpr::class.java, (body[0] as IrAssignmentStmt).value)
        assertEquals("if", (body[0] as IrAssignmentStmt).result.toString())
        assertTrue((body[1] as IrAssignmentStmt).value !is IrVarRefExpr)
        assertEquals(text, IrSerializer().writeIr(decls))
    }

    @Test
    fun parseErrorsTellWhereTheyAre() {
        val text = "fun f(a) {\n  b0:\n    x = a.\n}\n"
        val error = assertThrows<RmlParseException> { IrProtoLanguageParser("bad.irt", text).parse() }
        assertEquals("bad.irt:4:1: expected an identifier, found '}'", error.message)

        val unknownBlock = "fun f() {\n  b0:\n    goto b7\n}\n"
        val jumpError = assertThrows<RmlParseException> { IrProtoLanguageParser("jump.irt", unknownBlock).parse() }
        // The column points at the goto statement, column 5 after four spaces of indent, not at
        // the block name further along the line.
        assertEquals("jump.irt:3:5: unknown block 'b7'", jumpError.message)
    }
}
