/*
 * Turns top-level IR declarations into text, with the records first, then the globals and
 * functions in their given order, and a blank line between declarations. A function is written
 * block by block under generated labels: its statements go through serializeStatement, which is
 * open so a subclass can give more statement kinds a form, and a goto or if line ends each block.
 * Every line is appended to the shared builder, which writeIr clears on entry, so one instance
 * serves one writeIr call at a time. Anything with no text form throws IllegalArgumentException.
 */
package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump

/**
 * Writes declarations in the text IR that [IrProtoLanguageParser] reads (its comment shows the
 * syntax). Locations, types and the records declared at loads and stores are not written: parsing
 * the text back gives the locations of the text.
 */
open class IrSerializer {
    // The lines written so far.
    val builder: MutableList<String> = mutableListOf()

    fun writeIr(declarations: List<IrTopLevelDecl>): String {
        builder.clear()
        // sortedBy is stable, so records move to the front and the rest keep their order; [fun f,
        // record R, global g] is written as R, f, g.
        declarations.sortedBy { if (it is IrRecordDecl) 0 else 1 }.forEachIndexed { i, decl ->
            if (i > 0) builder += ""
            when (decl) {
                is IrRecordDecl -> serializeRecord(decl)
                is IrGlobalVarDecl -> builder += "global " + (if (decl.isPrivateOrConst) "private " else "") + str(decl.name)
                is IrFunctionDecl -> serializeFunction(decl)
                else -> throw IllegalArgumentException("the text IR has no form for ${decl::class.simpleName}")
            }
        }
        // The postfix ends the text in a newline, so an empty list gives "\n".
        return builder.joinToString("\n", postfix = "\n")
    }

    private fun serializeRecord(decl: IrRecordDecl) {
        val kind = when (decl.kind) {
            IrRecordKind.Record -> "record"
            IrRecordKind.Map -> "map"
            IrRecordKind.Array -> "array"
        }
        // The " extends " prefix is added only when there are supers, e.g. "record B extends A, C
        // {".
        val supers = if (decl.superRecords.isEmpty()) "" else decl.superRecords.joinToString(", ", " extends ") { str(it) }
        builder += "$kind ${str(decl.name)}$supers {"
        decl.fields.forEach { builder += "  field ${str(it.name)}" }
        // The signature is any string, so it is quoted; the function name goes through str.
        decl.virtualMethods.forEach { (signature, function) -> builder += "  method ${quote(signature)} = ${str(function)}" }
        builder += "}"
    }

    private fun serializeFunction(decl: IrFunctionDecl) {
        val cfg = decl.body
        // The start block is written first so that it gets b0; the other blocks keep the order of
        // cfg.blocks.
        val blocks = listOf(cfg.startBlock) + (cfg.blocks - cfg.startBlock)
        // All labels are fixed before any block is written, so a goto can name a block that comes
        // later.
        val labels = blocks.withIndex().associate { (i, block) -> block to "b$i" }
        builder += "fun " + (if (decl.isPrivate) "private " else "") + str(decl.name) +
                   decl.parameters.joinToString(", ", "(", ")") { str(it.name) } + " {"
        for (block in blocks) {
            // Only the exit block carries the "exit " marker before its label.
            builder += "  " + (if (block == cfg.exitBlock) "exit " else "") + labels[block] + ":"
            block.instructions.forEach { serializeStatement(it, "    ") }
            when (val jump = cfg.jumps[block]) {
                is IrUnconditionalJump -> builder += "    goto ${labels[jump.nextBlock]}"
                is IrConditionalJump ->
                    builder += "    if ${condition(jump.condition)} goto ${labels[jump.trueBranch]} else ${labels[jump.falseBranch]}"
                // A block with no jump ends with no goto line.
                null -> {}
            }
        }
        builder += "}"
    }

    open fun serializeStatement(stmt: IrStatement, indent: String) {
        // For deref, "deref x" stands for both flags true; otherwise both are written, e.g. "deref
        // x false true".
        when (stmt) {
            is IrLocalVarDeclarationStmt -> builder += indent + (if (stmt.isTempVar) "temp " else "var ") + str(stmt.name)
            is IrAssignmentStmt -> serializeAssignment(stmt.result, expr(stmt.value), indent)
            is IrLoadStmt -> serializeAssignment(stmt.result, "${str(stmt.receiver)}.${str(stmt.field)}", indent)
            is IrStoreStmt -> builder += "$indent${str(stmt.receiver)}.${str(stmt.field)} = ${expr(stmt.value)}"
            is IrVarDereferenceStmt -> builder += "${indent}deref ${str(stmt.variable)}" +
                (if (stmt.requireNotNullAfterDereference && stmt.forbidNulls) "" else " ${stmt.requireNotNullAfterDereference} ${stmt.forbidNulls}")
            is IrRequirementStmt -> builder += "${indent}require ${condition(stmt.condition)}"
            is IrReturnStmt -> builder += "${indent}return ${expr(stmt.value)}"
            is IrNewRecordInstanceStmt -> serializeAssignment(stmt.result ?: unsupported(stmt), "new ${str(stmt.record)}", indent)
            is IrStaticCallStmt -> {
                // The parentheses are written even with no arguments: "call f()".
                val call = "call ${str(stmt.callee)}" + stmt.arguments.joinToString(", ", "(", ")") { expr(it) }
                val result = stmt.result
                // With no result the call stands alone; with one it reads "r = call f(a, 1)".
                if (result == null) builder += indent + call else serializeAssignment(result, call, indent)
            }
            else -> unsupported(stmt)
        }
    }

    /**
     * The Nothing type lets it sit after an elvis, as for a new-record statement with no result.
     */
    private fun unsupported(stmt: IrStatement): Nothing =
        throw IllegalArgumentException("the text IR has no form for ${stmt::class.simpleName}: $stmt")

    fun serializeAssignment(result: IrVarID, expr: String, indent: String) {
        builder += "$indent${str(result)} = $expr"
    }

    /**
     * Only variable references and null, boolean, string and int constants have a form; the string
     * a"b is written as "a\"b".
     */
    fun expr(expr: IrExpr): String = when (expr) {
        is IrVarRefExpr -> str(expr.variable)
        is IrConstantExpr -> when (val const = expr.const) {
            IrNullConst -> "null"
            is IrBoolConstant -> const.value.toString()
            is IrStringConstant -> quote(const.value)
            is IrIntConstant -> const.value.toString()
            else -> throw IllegalArgumentException("the text IR has no form for the constant $const")
        }
        else -> throw IllegalArgumentException("the text IR has no form for the expression $expr")
    }

    /**
     * A comparison is written infix with its kind's string; a constant condition as true or false.
     */
    fun condition(condition: IrCondition): String = when (condition) {
        is IrComparisonCondition -> "${expr(condition.left)} ${condition.kind.string} ${expr(condition.right)}"
        is IrConstantCondition -> condition.branch.toString()
        else -> throw IllegalArgumentException("the text IR has no form for the condition $condition")
    }

    // An identifier as a plain word, or between backquotes when it is no plain word or is a keyword.
    fun str(id: IrIdentifier): String {
        val name = id.attr.key
        // "x1" stays as it is, "if" becomes `if`, and "a b" becomes `a b`. Backslashes are escaped
        // before backquotes so that the added backslashes are not doubled.
        return if (PLAIN.matches(name) && name !in KEYWORDS) name else "`" + name.replace("\\", "\\\\").replace("`", "\\`") + "`"
    }

    /**
     * The same escaping order as in str, for double quotes.
     */
    private fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    companion object {
        /**
         * A letter, _ or $ followed by letters, digits, _ or $; "1x" is not plain.
         */
        private val PLAIN = Regex("[A-Za-z_$][A-Za-z0-9_$]*")
        /**
         * These words would read as syntax, so str quotes them.
         */
        private val KEYWORDS = setOf("null", "true", "false", "new", "call", "return", "var", "temp", "goto", "if", "else", "exit", "deref", "require")
    }
}
