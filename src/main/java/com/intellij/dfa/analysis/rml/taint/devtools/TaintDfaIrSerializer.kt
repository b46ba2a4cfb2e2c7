/*
 * Writes taint statements back in the text form that the companion parser reads, and passes every
 * other statement to the base serializer. Statements with a result go through serializeAssignment.
 * The others are appended to the builder as one indented line each. A rule list is written as a
 * single quoted string joined with ", ", so [a, b] becomes "a, b". The parser splits this on
 * commas and trims each piece, which gives back the same list. An empty list is written as "",
 * which parses back to no rules.
 */
package com.intellij.dfa.analysis.rml.taint.devtools

import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.taint.TaintCaptureStatement
import com.intellij.dfa.analysis.rml.taint.TaintCopyStatement
import com.intellij.dfa.analysis.rml.taint.TaintJoinHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSanitizeStatement
import com.intellij.dfa.analysis.rml.taint.TaintSetHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSinkStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.test.IrSerializer

class TaintDfaIrSerializer : IrSerializer() {
    override fun serializeStatement(stmt: IrStatement, indent: String) {
        if (stmt is TaintSourceStatement) {
            // source has no variable argument, so the quoted rules are its only argument, matching
            // the parser's source branch.
            serializeAssignment(
                result = stmt.result,
                expr = "${str(stmt.record)}.source(${stmt.rules.joinToString(", ", "\"", "\"")})",
                indent = indent
            )
        } else if (stmt is TaintSanitizeStatement) {
            // A null result means the statement came from a record member line, so it is written
            // without an assignment.
            if (stmt.result != null) {
                serializeAssignment(
                    result = stmt.result,
                    expr = "${str(stmt.record)}.sanitize(${str(stmt.variable)}, ${stmt.rules.joinToString(", ", "\"", "\"")})",
                    indent = indent
                )
            } else {
                builder += "$indent${str(stmt.record)}.sanitize(${str(stmt.variable)}, ${stmt.rules.joinToString(", ", "\"", "\"")})"
            }
        } else if (stmt is TaintSinkStatement) {
            builder += "$indent" + "sink(${str(stmt.variable)}, ${stmt.rules.joinToString(", ", "\"", "\"")})"
        } else if (stmt is TaintCaptureStatement) {
            builder += "$indent" + "capture(${str(stmt.variable)}, ${stmt.rules.joinToString(", ", "\"", "\"")})"
        } else if (stmt is TaintCopyStatement) {
            // The destination is written before the source, the same order the parser reads them
            // in.
            builder += "$indent" + "taintCopy(${str(stmt.dest)}, ${str(stmt.source)}, ${stmt.rules.joinToString(", ", "\"", "\"")})"
        } else if (stmt is TaintSetHoldersStatement) {
            builder += "$indent" + "setTaintHolders(${str(stmt.variable)}, ${stmt.rules.joinToString(", ", "\"", "\"")})"
        } else if (stmt is TaintJoinHoldersStatement) {
            // joinTaintHolders has no rules, so only the variable is written.
            serializeAssignment(
                result = stmt.result,
                expr = "joinTaintHolders(${str(stmt.variable)})",
                indent = indent
            )
        } else {
            super.serializeStatement(stmt, indent)
        }
    }
}
