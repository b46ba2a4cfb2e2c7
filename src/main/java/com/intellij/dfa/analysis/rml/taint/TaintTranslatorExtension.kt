/*
 * Turns taint statements into input relation tuples and statements for the dataflow analysis.
 * translatePredefined walks the whole project, collects every rule named by any statement into
 * usedRules, and emits field and rule tuples for each. translateGlobal marks the string record
 * declaration. translate dispatches each taint statement kind through a visitor, bracketing every
 * emitted statement with the context's beforeRead, beforeWrite and afterWrite calls. Copy
 * statements without rules read usedRules, so translatePredefined must run before translate for
 * them to see any rules.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.DfaInvalidIrException
import com.intellij.dfa.analysis.rml.ir.ast.IrAttributeWrapper
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordType
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStringConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrValueConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitorAdapter
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaGlobalInputRelations
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaInputRelations
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaPredefinedInputRelations
import com.intellij.dfa.analysis.rml.translator.IrTranslationContext
import com.intellij.dfa.analysis.rml.translator.IrTranslatorExtension

/**
 * rules is the set of allowed rule names; processRules rejects any other name with an exception.
 */
class TaintTranslatorExtension(val rules: Set<String>) : IrTranslatorExtension {
    /**
     * Empty until translatePredefined runs; as a set, repeated rules from many statements collapse
     * to one entry.
     */
    val usedRules = mutableSetOf<String>()
    /**
     * Record type of the fresh instance that a set-holders statement stores into the variable's
     * per-rule holder fields.
     */
    val taintedHolderRecord = IrRecordID(Attribute("\$tainted_holder"))

    override fun translatePredefined(context: IrTranslationContext) {
        // Collects rules without checking them against rules, so unknown names still get
        // predefined tuples here and fail only later in translate.
        context.project.accept(object : TaintRecursiveVisitor() {
            override fun visitStatementWithRules(stmt: TaintStatementWithRules) {
                usedRules.addAll(stmt.rules)
            }
        })

        // For rule "x" this emits field $tainted_x, holder field $tainted_holder_x, and a tuple
        // linking $tainted_x to the name "x".
        usedRules.forEach { rule ->
            context.addTuple(TaintDfaPredefinedInputRelations.TaintedField, taintedField(rule))
            context.addTuple(TaintDfaPredefinedInputRelations.TaintedHolderField, taintedHolderField(rule))
            context.addTuple(TaintDfaPredefinedInputRelations.TaintRule, taintedField(rule), IrAttributeWrapper(rule))
        }
    }

    override fun translateGlobal(decl: IrTopLevelDecl, context: IrTranslationContext) {
        // Accepts both the underscore and the dotted spelling of the record name.
        if (decl is IrRecordDecl && (decl.name.toString() == "java_lang_String" || decl.name.toString() == "java.lang.String")) {
            context.addTuple(TaintDfaGlobalInputRelations.StringType, decl.name)
        }
    }

    override fun translate(instruction: IrStatement, context: IrTranslationContext) {
        instruction.accept(object : IrVisitorAdapter(), TaintStatementsVisitor {
            override fun visitSourceStmt(stmt: TaintSourceStatement) {
                val value = context.valueConst(stmt)
                assignToNewInstance(stmt, stmt.result, stmt.record)
                // Each rule's tainted field is declared a source of the value constant for this
                // statement.
                processRules(stmt.rules) { rule ->
                    context.addStatement(TaintDfaInputRelations.Source, taintedField(rule), value, stmt.location)
                }
            }

            override fun visitSanitizeStmt(stmt: TaintSanitizeStatement) {
                context.nextStatement()
                context.beforeRead(stmt, stmt.variable)
                // With a result, sanitizing targets a copy up to two record levels deep, and the
                // original variable keeps its fields; without one, the variable itself is
                // sanitized.
                if (stmt.result != null)
                    deepCopy(stmt, stmt.variable, stmt.result, stmt.record, 2, "")
                processRules(stmt.rules) { rule ->
                    context.addStatement(TaintDfaInputRelations.Sanitize, taintedField(rule), stmt.result ?: stmt.variable, stmt.location)
                }
                context.nextStatement()
            }

            override fun visitSinkStmt(stmt: TaintSinkStatement) {
                context.nextStatement()
                context.beforeRead(stmt, stmt.variable)
                // One Sink statement per rule, identified by this statement's object ID and the
                // rule's tainted field.
                processRules(stmt.rules) { rule ->
                    context.addStatement(TaintDfaInputRelations.Sink, stmt.variable, context.objectID(stmt), taintedField(rule), stmt.location)
                }
            }

            override fun visitCopyStmt(stmt: TaintCopyStatement) {
                // No rules on the statement means copying every rule in usedRules; each rule gets
                // its own temp variable named by the rule.
                val vars = (stmt.rules.ifEmpty { usedRules }).associateWith { context.tempVar(stmt, it) }
                // All tainted fields are loaded into temps before any store, so a store never
                // affects a later load in the same statement.
                vars.forEach { (rule, variable) ->
                    context.beforeWrite(stmt, variable)
                    context.beforeRead(stmt, stmt.source)
                    context.addStatement(InputRelations.load, variable, stmt.source, taintedField(rule), stmt.location)
                    context.afterWrite(stmt, variable)
                }
                vars.forEach { (rule, variable) ->
                    context.beforeRead(stmt, stmt.dest, variable)
                    context.addStatement(InputRelations.storeVar, stmt.dest, taintedField(rule), variable, stmt.location)
                    // Each store is also marked as non-killing, which is applied per rule field on
                    // dest.
                    context.addStatement(InputRelations.notKillingStoreStmt, stmt.dest, taintedField(rule), stmt.location)
                }
            }

            override fun visitSetHoldersStmt(stmt: TaintSetHoldersStatement) {
                // The holder is a new $tainted_holder instance, and each rule's tainted field is a
                // source of the statement's value constant.
                val holder = context.tempVar(stmt)
                val value = context.valueConst(stmt)
                assignToNewInstance(stmt, holder, taintedHolderRecord)
                processRules(stmt.rules) { rule ->
                    context.addStatement(TaintDfaInputRelations.Source, taintedField(rule), value, stmt.location)
                }
                context.beforeRead(stmt, holder, stmt.variable)
                // The writes touch only the holder fields of the statement's own rules.
                context.beforeWrite(stmt, *stmt.rules.map(::taintedHolderField).toTypedArray())
                processRules(stmt.rules) { rule ->
                    context.addStatement(InputRelations.storeVar, stmt.variable, taintedHolderField(rule), holder, stmt.location)
                }
                context.afterWrite(stmt, *stmt.rules.map(::taintedHolderField).toTypedArray())
            }

            override fun visitJoinHoldersStmt(stmt: TaintJoinHoldersStatement) {
                // Uses every configured rule rather than the statement's rules, so no unknown-rule
                // check happens here.
                context.beforeRead(stmt, *rules.map(::taintedHolderField).toTypedArray())
                context.beforeWrite(stmt, stmt.result)
                // With rules {a, b}, result first loads $tainted_holder_a, is then marked
                // non-killing, and the load from $tainted_holder_b joins into it. With a single
                // rule, only one plain load is made.
                for ((index, rule) in rules.withIndex()) {
                    context.beforeRead(stmt, stmt.variable)
                    context.addStatement(InputRelations.load, stmt.result, stmt.variable, taintedHolderField(rule), stmt.location)
                    context.afterWrite(stmt, stmt.result)
                    // after the first load, later loads must not overwrite the joined result
                    if (index == 0 && rules.size > 1) {
                        context.beforeWrite(stmt, stmt.result)
                        context.addStatement(InputRelations.notKillingAssignmentStmt, stmt.result, stmt.location)
                    }
                }
            }

            override fun visitCaptureStmt(stmt: TaintCaptureStatement) {
                context.nextStatement()
                context.beforeRead(stmt, stmt.variable)
                processRules(stmt.rules) { rule ->
                    context.addStatement(TaintDfaInputRelations.Capture, stmt.variable, context.objectID(stmt), IrStringConstant(rule, null), stmt.location)
                }
            }

            // Emits a new instance of record as a value constant and assigns it to result, which
            // becomes the freshly allocated object.
            private fun assignToNewInstance(stmt: IrStatement, result: IrVarID, record: IrRecordID) {
                val value = context.valueConst(stmt)
                context.beforeWrite(stmt, result)
                context.addStatement(InputRelations.newRecordInstanceCreation, value, record, stmt.location)
                context.addStatement(InputRelations.assignmentFromConstant, result, value, stmt.location)
                context.afterWrite(stmt, result)
            }

            // Returns the value constants of the instances created for dest and for each nested
            // record field copied. depth counts remaining nested levels: depth 2 copies the
            // record, its record fields at depth 1, and theirs at depth 0, which gets only a
            // shallow copy.
            private fun deepCopy(stmt: IrStatement, source: IrVarID, dest: IrVarID, record: IrRecordID, depth: Int, suffix: String): List<IrValueConstant> {
                val result = mutableListOf(context.valueConst(stmt))
                assignToNewInstance(stmt, dest, record)
                context.nextStatement()
                context.beforeRead(stmt, source, dest)
                context.addStatement(InputRelations.copy, dest, source, record, stmt.location)
                context.nextStatement()
                // If the record does not resolve to a declaration, only the shallow copy above is
                // made.
                val decl = context.environment.resolve(record, null) as? IrRecordDecl
                // record-typed fields are copied recursively up to the given depth
                if (depth > 0 && decl != null) {
                    for (field in decl.fields) {
                        val type = field.type
                        // Suffixes chain through levels, so field f holding record field g yields
                        // temps ending in "_f_src" and "_f_g_src", built from each field's string
                        // form.
                        val fieldSuffix = "${suffix}_$field"
                        val tmpSrc = context.tempVar(stmt, "${fieldSuffix}_src")
                        val tmpDst = context.tempVar(stmt, "${fieldSuffix}_dst")
                        if (type is IrRecordType) {
                            context.beforeWrite(stmt, tmpSrc)
                            context.beforeRead(stmt, source, field.name)
                            context.addStatement(InputRelations.load, tmpSrc, source, field.name, stmt.location)
                            context.afterWrite(stmt, tmpSrc)
                            result.addAll(deepCopy(stmt, tmpSrc, tmpDst, type.record, depth - 1, fieldSuffix))
                        } else {
                            context.beforeWrite(stmt, tmpDst)
                            // Non-record fields are not loaded from source; the temp is assigned
                            // from an expression with no operands.
                            context.addStatement(InputRelations.assignmentFromExpression, tmpDst, stmt.location)
                            context.afterWrite(stmt, tmpDst)
                        }
                        // The field value stored into dest replaces what the shallow copy put
                        // there for that field.
                        context.beforeWrite(stmt, field.name)
                        context.beforeRead(stmt, tmpDst)
                        context.addStatement(InputRelations.storeVar, dest, field.name, tmpDst, stmt.location)
                        context.afterWrite(stmt, field.name)
                    }
                }
                return result
            }

            // Throws on the first unknown rule; processor has already run for the rules listed
            // before it.
            private fun processRules(rules: List<String>, processor: (String) -> Unit) {
                rules.forEach { rule ->
                    if (!this@TaintTranslatorExtension.rules.contains(rule)) {
                        throw DfaInvalidIrException("Unknown rule \"$rule\"", instruction.location)
                    }

                    processor(rule)
                }
            }
        })
    }

    /**
     * Field names follow the patterns $tainted_<rule> and $tainted_holder_<rule>, matching those
     * emitted in translatePredefined.
     */
    private fun taintedField(rule: String) = IrFieldID(Attribute("\$tainted_$rule"))
    private fun taintedHolderField(rule: String) = IrFieldID(Attribute("\$tainted_holder_$rule"))
}
