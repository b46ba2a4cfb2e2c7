/*
 * Extends a text-format IR parser with taint statements: the calls sink, capture, taintCopy and
 * setTaintHolders, assignments from a record's source or sanitize member or from joinTaintHolders,
 * and a bare record sanitize member. Each recognized form consumes its tokens, builds a taint
 * statement whose location starts where the statement began and is extended after the last token,
 * and adds it to the shared builder. Anything else falls through to the base parser. Rule names
 * come from an optional string constant split on commas, defaulting to "defaultRule", and every
 * rule list parsed is also added to the parser-wide rules set.
 */
package com.intellij.dfa.analysis.rml.taint.devtools

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.taint.TaintCaptureStatement
import com.intellij.dfa.analysis.rml.taint.TaintCopyStatement
import com.intellij.dfa.analysis.rml.taint.TaintJoinHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSanitizeStatement
import com.intellij.dfa.analysis.rml.taint.TaintSetHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSinkStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.test.IrProtoLanguageParser

class TaintDfaIrProtoLanguageParser(filePath: String, fileText: String) : IrProtoLanguageParser(filePath, fileText) {
    /**
     * Union of the rule names used by any taint statement parsed from the file; duplicates
     * collapse because it is a set.
     */
    val rules: MutableSet<String> = mutableSetOf()

    override fun createStatementParser(): StatementParser {
        return object : StatementParser() {
            override fun parseStatement(): Boolean {
                // The location is taken before any token is consumed, so it starts at the keyword;
                // extend() is applied only once the closing parenthesis has been skipped.
                val stmtLocation = curLocation()
                // Any statement that starts with the identifier sink is parsed as sink(var[,
                // "rules"]) and never reaches the base parser.
                if (curToken == TokenType.Identifier && tokenText == "sink") {
                    nextToken()
                    skipOperator("(")
                    val variable = skipVar()
                    val rules = this.parseRules()
                    skipOperator(")")

                    builder.addStatement(TaintSinkStatement(variable, rules, stmtLocation.extend()))
                    return true
                }

                if (curToken == TokenType.Identifier && tokenText == "capture") {
                    nextToken()
                    skipOperator("(")
                    val variable = skipVar()
                    val rules = this.parseRules()
                    skipOperator(")")

                    builder.addStatement(TaintCaptureStatement(variable, rules, stmtLocation.extend()))
                    return true
                }

                if (curToken == TokenType.Identifier && tokenText == "taintCopy") {
                    nextToken()
                    skipOperator("(")
                    val dest = skipVar()
                    skipOperator(",")
                    val src = skipVar()
                    val rules = parseRules()
                    skipOperator(")")

                    // The text gives the destination first and the source second, while the
                    // constructor takes source before destination.
                    builder.addStatement(TaintCopyStatement(src, dest, rules, stmtLocation.extend()))
                    return true
                }

                if (curToken == TokenType.Identifier && tokenText == "setTaintHolders") {
                    nextToken()
                    skipOperator("(")
                    val variable = skipVar()
                    val rules = this.parseRules()
                    skipOperator(")")

                    builder.addStatement(TaintSetHoldersStatement(variable, rules, stmtLocation.extend()))
                    return true
                }

                // No token has been consumed on this path, so the base parser sees the statement
                // from its start.
                return super.parseStatement()
            }

            override fun parseRecordMember(record: IrRecordID, location: IrLocation) {
                // This form has no result, so the sanitize statement is built with a null result.
                // Only the token text is checked here, not the token type.
                if (tokenText == "sanitize") {
                    skipIdentifier()
                    skipOperator("(")
                    val variable = skipVar()
                    val rules = parseRules()
                    skipOperator(")")
                    builder.addStatement(
                        TaintSanitizeStatement(
                            result = null, record = record, variable = variable, rules = rules,
                            loc = location.extend()
                        )
                    )
                } else {
                    super.parseRecordMember(record, location)
                }
            }

            /**
             * Parses the optional tail after the last variable of a call. For x, "a, b" it returns
             * [a, b]; with no comma it returns [defaultRule]. It must be called before the closing
             * parenthesis is skipped.
             */
            private fun parseRules(): List<String> {
                val rule = if (curOperator(",")) {
                    skipOperator(",")
                    skipConstant()
                } else {
                    "defaultRule"
                }
                val rules = getParsedRules(rule)
                // The outer class is named explicitly because the local rules value shadows the
                // field.
                this@TaintDfaIrProtoLanguageParser.rules.addAll(rules)
                return rules
            }

            override fun parseAssignment(result: IrVarID, location: IrLocation) {
                // Only identifiers registered in records start this form. The member after the dot
                // must be source or sanitize; any other name reaches the error below.
                if (curToken == TokenType.Identifier && records.containsKey(tokenText)) {
                    val record = skipRecord()
                    skipOperator(".")
                    when (skipIdentifier()) {
                        "source" -> {
                            skipOperator("(")
                            // source takes the rule constant as its only argument and has no
                            // leading comma, so it cannot use parseRules. An operator here,
                            // normally the closing parenthesis, means no rule was given.
                            val rule = if (curToken != TokenType.Operator) {
                                this.skipConstant()
                            } else {
                                "defaultRule"
                            }
                            skipOperator(")")

                            val rules = getParsedRules(rule)
                            this@TaintDfaIrProtoLanguageParser.rules.addAll(rules)

                            builder.addStatement(
                                TaintSourceStatement(
                                    result = result,
                                    record = record,
                                    rules = rules,
                                    loc = location.extend()
                                )
                            )
                            return
                        }
                        "sanitize" -> {
                            skipOperator("(")
                            val variable = skipVar()
                            val rules = this.parseRules()
                            skipOperator(")")

                            builder.addStatement(
                                TaintSanitizeStatement(
                                    result = result, record = record, variable = variable, rules = rules,
                                    loc = location.extend()
                                )
                            )
                            return
                        }
                    }
                    // Reported only when a record call names a member other than source or
                    // sanitize.
                    parseErrorExpected("source or sanitize")
                }
                // r = joinTaintHolders(v) carries no rules, so the rules set is not touched.
                if (curToken == TokenType.Identifier && tokenText == "joinTaintHolders") {
                    nextToken()
                    skipOperator("(")
                    val variable = skipVar()
                    skipOperator(")")

                    builder.addStatement(TaintJoinHoldersStatement(result, variable, location.extend()))
                } else {
                    super.parseAssignment(result, location)
                }
            }

            /**
             * Splits on commas and trims each piece, so " a , b" gives [a, b]. An empty constant
             * yields an empty list rather than one blank rule.
             */
            private fun getParsedRules(rule: String): List<String> {
                if (rule.isEmpty()) return emptyList()
                return rule.split(",").map { it.trim() }
            }
        }
    }
}
