/*
 * Feeds a sink/source graph builder with null-dereference facts for one IR statement at a time. A
 * recursive visitor walks the statement and marks two kinds of source: integer constants equal to
 * zero, and freshly created map records. The statement's own kind then decides whether its
 * dereferenced operand is marked as a sink. Every source and sink is tagged with the shared
 * `npe_rule` list.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrIntConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrLoadStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrMapGetStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrMapSetStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrNewRecordInstanceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordKind
import com.intellij.dfa.analysis.rml.ir.ast.IrRecursiveVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStoreStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVarDereferenceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt

class NullDereferenceIFDSExtension: IFDSExtension {

    companion object {
        /**
         * Shared singleton, so callers can pass one stateless extension without creating new ones.
         */
        val instance = NullDereferenceIFDSExtension()

        /**
         * Every source and sink added here carries this single rule name.
         */
        val rules = listOf("npe_rule")
    }

    override fun addEdgesForInstruction(
        inst: IrStatement,
        builder: SinkSourceGraphBuilder,
        environment: IrEnvironment?
    ): Boolean {
        // When the builder rejects the statement's location, nothing is recorded for it.
        val exists = builder.filterLocation(inst.location)
        if (!exists) {
            return false
        }
        inst.accept(object : IrRecursiveVisitor() {
            override fun visitIrConstantExpr(constExpr: IrConstantExpr) {
                // Only the integer literal 0 counts as a null source. Other constants, and zero of
                // any non-integer constant type, are ignored.
                if (constExpr.const is IrIntConstant && constExpr.const.value == 0L) {
                    // Constants the builder gives no ID to are skipped.
                    builder.toID(constExpr)?.let {
                        val location = constExpr.location
                        // A constant with an empty location takes the enclosing statement's
                        // location, so the source still points at real code.
                        builder.addSource(
                            it,
                            if (location == IrEmptyLocation) inst.location else location,
                            rules
                        )
                    }
                }
            }

            // A new record becomes a source only when the environment resolves its type to a map
            // record. With a null environment, no source is added.
            override fun visitNewRecordInstanceStmt(stmt: IrNewRecordInstanceStmt) {
                val type = environment?.resolve(stmt.record as IrIdentifier, null)
                if (type is IrRecordDecl && type.kind == IrRecordKind.Map) {
                    stmt.result?.let {
                        // The source is placed on the map's values field rather than on the map
                        // variable itself.
                        builder.addSource(
                            it as IrIdentifier,
                            stmt.location,
                            rules,
                            listOf(SinkSourceGraphBuilder.mapValuesField)
                        )
                    }
                }
            }
        })

        // Each listed statement kind sinks the variable it dereferences: the receiver, the map, or
        // the variable. Any other statement adds no sink.
        when (inst) {
            is IrLoadStmt -> builder.addSink(inst.receiver as IrIdentifier, inst.location, rules)
            is IrStoreStmt -> builder.addSink(inst.receiver as IrIdentifier, inst.location, rules)
            is IrMapGetStmt -> builder.addSink(inst.map as IrIdentifier, inst.location, rules)
            is IrMapSetStmt -> builder.addSink(inst.map as IrIdentifier, inst.location, rules)
            is IrVirtualCallStmt -> builder.addSink(inst.receiver.variable as IrIdentifier, inst.location, rules)
            is IrVarDereferenceStmt -> builder.addSink(inst.variable as IrIdentifier, inst.location, rules)
        }

        // False is returned on every path, including after sources or sinks have been added.
        return false
    }
}
