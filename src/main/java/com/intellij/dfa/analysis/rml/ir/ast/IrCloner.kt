/*
 * Deep-copies the RML intermediate representation by routing every element through an overridable
 * clone method, so an implementation can rewrite or drop parts while everything else is copied
 * unchanged. The entry points for projects, declarations and CFGs fan out to per-kind methods for
 * declarations, statements, conditions, expressions, constants, identifiers and types, and each
 * builds a fresh node from cloned children. Variable IDs are cloned with a VarIDContext that names
 * the owning statement or condition and the variable's position in it. Positions are counted left
 * to right, and an optional result or a lazily built expression context only consumes a position
 * when it is actually used. CFGs are copied in two passes: all blocks first, then jumps remapped
 * onto the new blocks by the two private helpers at the end.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfg
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump

/**
 * [IrCloner] creates copies of objects of RML IR.
 *
 * Use
 *      [cloneCfg]
 *      [cloneProject]
 *      [cloneDeclaration]
 * to make a deep copy of RML IR elements.
 *
 * In order to modify a single statement/control flow path, you can copy the statements/blocks (without copying the entire [IrCfg]).
 *
 * If you want to adjust the way the cloner works (e.g., remove/modify some statements of the CFG),
 * override `clone*` methods that you need and invoke them for all child objects of the cloned object.
 */
interface IrCloner {
    /**
     * The default keeps every declaration; cloneProject consults this before cloning, so an
     * override returning false drops that declaration from the copied project.
     */
    fun filterTopLevelDecl(decl: IrTopLevelDecl): Boolean = true
    /**
     * Passes this cloner to the declaration's own clone, so any choice by concrete kind happens in
     * the declaration; overriding this intercepts each top-level declaration before that happens.
     */
    fun cloneTopLevelDecl(decl: IrTopLevelDecl): IrTopLevelDecl = decl.clone(this)

    /**
     * Flags are copied as they are, the body goes through cloneCfg and therefore through
     * filterStatement, and user data of the old function is copied onto the new one.
     */
    fun cloneFunctionDecl(function: IrFunctionDecl): IrFunctionDecl {
        return IrFunctionDecl(
            name = cloneFunctionID(function.name),
            parameters = function.parameters.map { cloneParameterDecl(it) },
            parametersMayBeAliased = function.parametersMayBeAliased,
            isPrivate = function.isPrivate,
            isStaticInitializerFunction = function.isStaticInitializerFunction,
            // Note: copying the CFG descends into all blocks and statements and instructions
            body = cloneCfg(function.body),
            location = cloneLocation(function.location),
            returnType = cloneTypeNullable(function.returnType)
        ).also { function.copyUserDataTo(it) }
    }

    /**
     * The parameter name is cloned as a read variable whose context is the parameter itself;
     * unlike the function, no user data is copied for the parameter.
     */
    fun cloneParameterDecl(parameter: IrParameterDecl): IrParameterDecl {
        return IrParameterDecl(
            name = cloneVarID(parameter.name, VarIDContext(parameter)),
            location = cloneLocation(parameter.location),
            type = cloneTypeNullable(parameter.type),
        )
    }

    /**
     * Super records and fields are cloned one by one; in virtualMethods only the values are cloned
     * and the map keys are reused. The kind and inheritance flag are copied, and user data follows
     * the record.
     */
    fun cloneRecordDecl(record: IrRecordDecl): IrRecordDecl {
        return IrRecordDecl(
            name = cloneRecordID(record.name),
            superRecords = record.superRecords.map { cloneRecordID(it) },
            fields = record.fields.map { cloneFieldDecl(it) },
            virtualMethods = record.virtualMethods.mapValues { cloneFunctionID(it.value) },
            kind = record.kind,
            supportsMultipleInheritance = record.supportsMultipleInheritance,
            location = cloneLocation(record.location),
        ).also { record.copyUserDataTo(it) }
    }

    /**
     * Clones the name and the optional type; the location object is shared with the original
     * because cloneLocation returns it unchanged, and no user data is copied.
     */
    fun cloneFieldDecl(field: IrFieldDecl): IrFieldDecl {
        return IrFieldDecl(
            name = cloneFieldID(field.name),
            location = cloneLocation(field.location),
            type = cloneTypeNullable(field.type),
        )
    }

    /**
     * The name's context is the declaration itself rather than a statement; user data is copied to
     * the new declaration.
     */
    fun cloneGlobalVarDecl(globalVar: IrGlobalVarDecl): IrGlobalVarDecl {
        return IrGlobalVarDecl(
            name = cloneVarID(globalVar.name, VarIDContext(globalVar)),
            isPrivateOrConst = globalVar.isPrivateOrConst,
            location = cloneLocation(globalVar.location),
            type = cloneTypeNullable(globalVar.type)
        ).also { globalVar.copyUserDataTo(it) }
    }

    //region Statements.

    fun filterStatement(stmt: IrStatement): Boolean = true
    /**
     * Each statement that cloneBlock keeps arrives here and is handed to the statement's own clone
     * together with this cloner.
     */
    fun cloneStatement(stmt: IrStatement): IrStatement = stmt.clone(this)

    /**
     * The declared name is the statement's only variable, so it takes position 0.
     */
    fun cloneLocalVarDeclarationStmt(stmt: IrLocalVarDeclarationStmt): IrLocalVarDeclarationStmt {
        return IrLocalVarDeclarationStmt(
            name = cloneVarID(stmt.name, VarIDContext(stmt, 0)),
            isTempVar = stmt.isTempVar,
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The assigned result is position 0 and the value expression 1; the value's context is a
     * lambda and is built only if the expression asks for it.
     */
    fun cloneAssignmentStmt(stmt: IrAssignmentStmt): IrAssignmentStmt {
        return IrAssignmentStmt(
            result = cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
            value = cloneExpr(stmt.value) { VarIDContext(stmt, 1) },
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The returned expression is the only operand, so its context position is 0.
     */
    fun cloneReturnStmt(stmt: IrReturnStmt): IrReturnStmt {
        return IrReturnStmt(
            value = cloneExpr(stmt.value) { VarIDContext(stmt, 0) },
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Result at 0, receiver at 1; the receiver's declared record is optional and stays null when
     * absent.
     */
    fun cloneLoadStmt(stmt: IrLoadStmt): IrLoadStmt {
        return IrLoadStmt(
            result = cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
            receiver = cloneVarID(stmt.receiver, VarIDContext(stmt, 1)),
            receiverDeclaredRecord = cloneRecordIDNullable(stmt.receiverDeclaredRecord),
            field = cloneFieldID(stmt.field),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * With no result variable, the receiver takes position 0 and the stored value 1.
     */
    fun cloneStoreStmt(stmt: IrStoreStmt): IrStoreStmt {
        return IrStoreStmt(
            receiver = cloneVarID(stmt.receiver, VarIDContext(stmt, 0)),
            receiverDeclaredRecord = cloneRecordIDNullable(stmt.receiverDeclaredRecord),
            field = cloneFieldID(stmt.field),
            value = cloneExpr(stmt.value) { VarIDContext(stmt, 1) },
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * A counter hands out positions in argument order, which Kotlin evaluates left to right. The
     * result lambda runs only when a result exists, so with a result the map and key get 1 and 2;
     * without one they get 0 and 1.
     */
    fun cloneMapGetStmt(stmt: IrMapGetStmt): IrMapGetStmt {
        var curVarIdx = 0
        return IrMapGetStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            map = cloneVarID(stmt.map, VarIDContext(stmt, curVarIdx++)),
            key = cloneExpr(stmt.key) { VarIDContext(stmt, curVarIdx++) },
            valueDeclaredType = cloneTypeNullable(stmt.valueDeclaredType),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * There is no result, so the map is 0; the value then gets 2 if the key expression built its
     * context and 1 otherwise, because the key's increment sits inside its lambda.
     */
    fun cloneMapSetStmt(stmt: IrMapSetStmt): IrMapSetStmt {
        var curVarIdx = 0
        return IrMapSetStmt(
            map = cloneVarID(stmt.map, VarIDContext(stmt, curVarIdx++)),
            key = cloneExpr(stmt.key) { VarIDContext(stmt, curVarIdx++) },
            value = cloneVarID(stmt.value, VarIDContext(stmt, curVarIdx++)),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The result is position 0 of this statement, while variables inside the condition are
     * numbered by the condition methods relative to the condition, as cloneComparisonCondition
     * shows.
     */
    fun cloneAssignmentOfConditionStmt(stmt: IrAssignmentOfConditionStmt): IrAssignmentOfConditionStmt {
        return IrAssignmentOfConditionStmt(
            result = cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
            condition = cloneCondition(stmt.condition),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Holds no variable of its own; any variable IDs come from the cloned condition.
     */
    fun cloneRequirementStmt(stmt: IrRequirementStmt): IrRequirementStmt {
        return IrRequirementStmt(
            condition = cloneCondition(stmt.condition),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The counter serves only the optional result, which takes position 0 when present; the record
     * ID is always cloned.
     */
    fun cloneNewRecordInstanceStmt(stmt: IrNewRecordInstanceStmt): IrNewRecordInstanceStmt {
        var curVarIdx = 0
        return IrNewRecordInstanceStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            record = cloneRecordID(stmt.record),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * A missing result leaves the length expression at position 0; with a result it moves to 1.
     */
    fun cloneNewArrayStmt(stmt: IrNewArrayStmt): IrNewArrayStmt {
        var curVarIdx = 0
        return IrNewArrayStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            length = cloneExpr(stmt.length) { VarIDContext(stmt, curVarIdx++) },
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Source is position 0 and destination 1; both go through cloneVarID rather than
     * cloneResultVarID, so an override of cloneResultVarID does not see the destination.
     */
    fun cloneCopyStmt(stmt: IrCopyStmt): IrCopyStmt {
        return IrCopyStmt(
            source = cloneVarID(stmt.source, VarIDContext(stmt, 0)),
            dest = cloneVarID(stmt.dest, VarIDContext(stmt, 1)),
            record = cloneRecordID(stmt.record),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The optional result comes first, so the reference variable is at 0 or 1 depending on whether
     * a result exists.
     */
    fun cloneLoadRefStmt(stmt: IrLoadRefStmt): IrLoadRefStmt {
        var curVarIdx = 0
        return IrLoadRefStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            reference = cloneVarID(stmt.reference, VarIDContext(stmt, curVarIdx++)),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Reference at 0, stored value expression at 1.
     */
    fun cloneStoreRefStmt(stmt: IrStoreRefStmt): IrStoreRefStmt {
        return IrStoreRefStmt(
            reference = cloneVarID(stmt.reference, VarIDContext(stmt, 0)),
            value = cloneExpr(stmt.value) { VarIDContext(stmt, 1) },
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * referenceKind is carried over unchanged; the variable's position moves to 1 only when a
     * result is present.
     */
    fun cloneGetReferenceStmt(stmt: IrGetReferenceStmt): IrGetReferenceStmt {
        var curVarIdx = 0
        return IrGetReferenceStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, curVarIdx++)),
            referenceKind = stmt.referenceKind,
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The counter after the result is passed to cloneCallArgs by value and arguments continue from
     * it: with a result and two arguments the positions are 0, 1 and 2, and without a result they
     * are 0 and 1.
     */
    fun cloneStaticCallStmt(stmt: IrStaticCallStmt): IrStaticCallStmt {
        var curVarIdx = 0
        return IrStaticCallStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            callee = cloneFunctionID(stmt.callee),
            arguments = cloneCallArgs(stmt, curVarIdx),
            returnType = cloneTypeNullable(stmt.returnType),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The receiver's position is taken eagerly rather than through a lambda, so arguments start at
     * 2 with a result and at 1 without. The signature object is shared with the original.
     */
    fun cloneVirtualCallStmt(stmt: IrVirtualCallStmt): IrVirtualCallStmt {
        var curVarIdx = 0
        return IrVirtualCallStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            receiver = cloneVarRefExpr(stmt.receiver, VarIDContext(stmt, curVarIdx++)),
            receiverDeclaredRecord = cloneRecordIDNullable(stmt.receiverDeclaredRecord),
            signature = stmt.signature,
            arguments = cloneCallArgs(stmt, curVarIdx),
            returnType = cloneTypeNullable(stmt.returnType),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Arguments are numbered after the optional result; isLibraryCall is copied unchanged.
     */
    fun cloneUnknownCallStmt(stmt: IrUnknownCallStmt): IrUnknownCallStmt {
        var curVarIdx = 0
        return IrUnknownCallStmt(
            result = cloneResultVarIDNullable(stmt.result) { VarIDContext(stmt, curVarIdx++) },
            arguments = cloneCallArgs(stmt, curVarIdx),
            loc = cloneLocation(stmt.location),
            isLibraryCall = stmt.isLibraryCall
        )
    }

    /**
     * Starts at varIdx and advances once for each argument whose expression builds its context, so
     * an argument that never runs the lambda leaves its position to the next one. The counter is
     * local and the caller's value is not updated.
     */
    fun cloneCallArgs(stmt: IrCallStmt, varIdx: Int): List<IrExpr> {
        var curVarIdx = varIdx
        return stmt.arguments.map { arg -> cloneExpr(arg) { VarIDContext(stmt as IrStatement, curVarIdx++) } }
    }

    /**
     * Uses the same numbering as cloneCallArgs, applied to the join's expressions.
     */
    fun cloneJoinArgs(stmt: IrJoinStatement, varIdx: Int): List<IrExpr> {
        var curVarIdx = varIdx
        return stmt.exprs.map { arg -> cloneExpr(arg) { VarIDContext(stmt, curVarIdx++) } }
    }

    /**
     * The variable takes position 0; the cast type is required here, unlike the optional types
     * cloned elsewhere.
     */
    fun cloneCastStmt(stmt: IrCastStmt): IrCastStmt {
        return IrCastStmt(
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, 0)),
            type = cloneType(stmt.type),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * The joined result always takes position 0, so the joined expressions are numbered from 1.
     */
    fun cloneJoinStmt(stmt: IrJoinStatement): IrJoinStatement {
        var curVarIdx = 0
        return IrJoinStatement(
            result = cloneResultVarID(stmt.result, VarIDContext(stmt, curVarIdx++)),
            exprs = cloneJoinArgs(stmt, curVarIdx),
            loc = cloneLocation(stmt.location)
        )
    }

    fun cloneUncontrolledVarStmt(stmt: IrUncontrolledVarStmt): IrUncontrolledVarStmt {
        return IrUncontrolledVarStmt(
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, 0)),
            loc = cloneLocation(stmt.location)
        )
    }

    fun cloneVarInvalidationStmt(stmt: IrVarInvalidationStmt): IrVarInvalidationStmt {
        return IrVarInvalidationStmt(
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, 0)),
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Only the variable is numbered; both null-handling flags are copied as they are.
     */
    fun cloneVarDereferenceStmt(stmt: IrVarDereferenceStmt): IrVarDereferenceStmt {
        return IrVarDereferenceStmt(
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, 0)),
            requireNotNullAfterDereference = stmt.requireNotNullAfterDereference,
            forbidNulls = stmt.forbidNulls,
            loc = cloneLocation(stmt.location)
        )
    }

    /**
     * Operands are numbered from 1 by their list index because the result holds 0; the evaluation
     * function object is shared, not cloned.
     */
    fun cloneCustomEvaluationStmt(stmt: IrCustomEvaluationStmt): IrCustomEvaluationStmt {
        return IrCustomEvaluationStmt(
            result = cloneResultVarID(stmt.result, VarIDContext(stmt, 0)),
            operands = stmt.operands.mapIndexed { i, it -> cloneVarID(it, VarIDContext(stmt, i + 1)) },
            function = stmt.function,
            loc = cloneLocation(stmt.location)
        )
    }

    fun cloneVarMayBeNilAssumptionInstruction(stmt: IrVarMayBeNilAssumptionStmt): IrVarMayBeNilAssumptionStmt {
        return IrVarMayBeNilAssumptionStmt(
            variable = cloneVarID(stmt.variable, VarIDContext(stmt, 0)),
            loc = cloneLocation(stmt.location)
        )
    }

    //endregion

    //region Conditions.

    fun cloneCondition(condition: IrCondition): IrCondition {
        // Condition statements and conditional jumps both route through here, so an override
        // changes conditions everywhere in a cloned CFG.
        return condition.clone(this)
    }

    /**
     * Left is numbered before right, but each increment sits inside its lambda, so right gets
     * position 0 if left never built its context.
     */
    fun cloneComparisonCondition(condition: IrComparisonCondition): IrComparisonCondition {
        var curVarIdx = 0
        return IrComparisonCondition(
            left = cloneExpr(condition.left) { VarIDContext(condition, curVarIdx++) },
            right = cloneExpr(condition.right) { VarIDContext(condition, curVarIdx++) },
            kind = condition.kind,
            location = cloneLocation(condition.location)
        )
    }

    fun cloneConstantCondition(condition: IrConstantCondition): IrConstantCondition {
        return IrConstantCondition(
            branch = condition.branch,
            location = cloneLocation(condition.location)
        )
    }

    fun cloneInstanceofCondition(condition: IrInstanceofCondition): IrInstanceofCondition {
        return IrInstanceofCondition(
            variable = cloneVarID(condition.variable, VarIDContext(condition, 0)),
            type = cloneType(condition.type),
            location = cloneLocation(condition.location)
        )
    }

    fun cloneCustomEvaluationCondition(condition: IrCustomEvaluationCondition): IrCustomEvaluationCondition {
        return IrCustomEvaluationCondition(
            operands = condition.operands.map { cloneVarID(it, VarIDContext(condition, 0)) },
            function = condition.function,
            location = cloneLocation(condition.location)
        )
    }

    fun cloneUnsupportedCondition(condition: IrUnsupportedCondition): IrUnsupportedCondition {
        return IrUnsupportedCondition(
            location = cloneLocation(condition.location)
        )
    }

    //endregion

    //region Expressions.

    fun cloneExpr(expr: IrExpr, context: () -> VarIDContext): IrExpr = expr.clone(this, context)

    /**
     * Used where the position is already fixed, such as the virtual call receiver, so it takes a
     * VarIDContext value instead of a lambda.
     */
    fun cloneVarRefExpr(varRef: IrVarRefExpr, context: VarIDContext): IrVarRefExpr {
        return IrVarRefExpr(
            variable = cloneVarID(varRef.variable, context),
            location = cloneLocation(varRef.location)
        )
    }

    /**
     * The constant goes through cloneConstant, so overriding the constant methods also affects
     * constant expressions.
     */
    fun cloneConstantExpr(constExpr: IrConstantExpr): IrConstantExpr {
        return IrConstantExpr(
            const = cloneConstant(constExpr.const),
            location = cloneLocation(constExpr.location)
        )
    }

    /**
     * Returned without copying, so the original and the clone share this instance.
     */
    fun cloneUnknownExpr(unknownExpr: IrUnknownExpr): IrUnknownExpr = unknownExpr

    //endregion

    //region Constants.

    fun cloneConstant(constant: IrConstant): IrConstant = constant.clone(this)

    fun cloneIntConstant(constant: IrIntConstant): IrIntConstant {
        return IrIntConstant(constant.value)
    }

    fun cloneValueConstant(constant: IrValueConstant): IrValueConstant {
        return IrValueConstant(constant.value, constant.attr)
    }

    /**
     * The string's optional type is cloned; the int, value and bool constants copy only their
     * values, and a value constant also reuses its attr.
     */
    fun cloneStringConstant(constant: IrStringConstant): IrStringConstant {
        return IrStringConstant(constant.value, cloneTypeNullable(constant.type))
    }

    fun cloneBoolConstant(constant: IrBoolConstant): IrBoolConstant {
        return IrBoolConstant(constant.value)
    }

    //endregion

    //region Identifiers.

    fun cloneIdentifier(identifier: IrIdentifier): IrIdentifier = identifier.clone(this)

    /**
     * ID of a non-result variable, i.e., a variable that is only read.
     * @param context is provided for additional context
     */
    fun cloneVarID(varID: IrVarID, context: VarIDContext): IrVarID {
        // Builds a fresh ID from the same attr and copies user data; context is not used here and
        // exists for overrides. Result IDs also end up here through cloneResultVarID, so
        // overriding this method affects both reads and writes.
        return IrVarID(varID.attr).also { varID.copyUserDataTo(it) }
    }

    /**
     * ID of a non-result variable, i.e., a variable that is only read.
     * @param context is provided for additional context
     */
    fun cloneVarIDNullable(varID: IrVarID?, context: VarIDContext): IrVarID? = varID?.let { cloneVarID(it, context) }

    /**
     * ID of a result variable, i.e., a variable that is re-assigned.
     * @param context is provided for additional context
     */
    fun cloneResultVarID(varID: IrVarID, context: VarIDContext): IrVarID = cloneVarID(varID, context)

    /**
     * ID of a result variable, i.e., a variable that is re-assigned.
     * @param context is provided for additional context
     */
    fun cloneResultVarIDNullable(varID: IrVarID?, context: () -> VarIDContext): IrVarID? {
        // The context lambda runs only for a non-null ID, which is what lets the statement methods
        // skip a position when there is no result.
        return varID?.let { cloneResultVarID(it, context()) }
    }

    fun cloneObjectID(objectID: IrObjectID): IrObjectID {
        return IrObjectID(objectID.attr).also { objectID.copyUserDataTo(it) }
    }

    fun cloneRecordID(recordID: IrRecordID): IrRecordID {
        return IrRecordID(recordID.attr).also { recordID.copyUserDataTo(it) }
    }

    fun cloneRecordIDNullable(recordID: IrRecordID?): IrRecordID? = recordID?.let { cloneRecordID(it) }

    fun cloneFieldID(fieldID: IrFieldID): IrFieldID {
        return IrFieldID(fieldID.attr).also { fieldID.copyUserDataTo(it) }
    }

    /**
     * Like the other ID methods, this copies attr and user data into a new instance; overriding it
     * also changes callees, function names and the values of virtual method tables.
     */
    fun cloneFunctionID(functionID: IrFunctionID): IrFunctionID {
        return IrFunctionID(functionID.attr).also { functionID.copyUserDataTo(it) }
    }

    //endregion

    //region Custom objects that didn't need cloning.

    fun cloneLocation(location: IrLocation): IrLocation = location

    //endregion

    //region Copying CFGs, projects, and declarations.

    fun cloneCfg(cfg: IrCfg): IrCfg {
        // First, accumulate new blocks.
        val blockMapping = mutableMapOf<IrCFGBlock, IrCFGBlock>()
        // The first pass clones every block and records old to new, so the jumps mapped afterwards
        // can point at blocks that come later in iteration order.
        val newBlocks: Set<IrCFGBlock> = cfg.blocks.map { block ->
            cloneBlock(block).also { blockMapping[block] = it }
        }.toSet()

        // If there is nothing to map, return the same CFG
        if (blockMapping.isEmpty()) {
            // With no blocks, the input CFG instance itself is returned rather than a copy.
            return cfg
        }

        // Now it is possible to map all blocks to their new values
        val newJumps: Map<IrCFGBlock, IrJump> = cfg.jumps.map { (block, jump) ->
            mapBlock(blockMapping, block) to mapTargets(jump, this, blockMapping)
        }.toMap()
        // Start and exit blocks are remapped like jump targets; a block that is not in cfg.blocks
        // keeps its old instance through mapBlock.
        return IrCfg(
            newBlocks,
            newJumps,
            mapBlock(blockMapping, cfg.startBlock),
            mapBlock(blockMapping, cfg.exitBlock)
        )
    }

    /**
     * filterStatement runs before cloning, so a rejected statement is dropped while the block
     * itself, and every jump to it, remains; a block whose statements are all rejected is still
     * created, empty.
     */
    fun cloneBlock(block: IrCFGBlock): IrCFGBlock {
        return IrCFGBlock.create(
            block.instructions
                .filter { filterStatement(it) }
                .map { cloneStatement(it) }
        )
    }

    /**
     * Declarations rejected by filterTopLevelDecl are absent from the new project, which is
     * obtained from the factory's shared instance.
     */
    fun cloneProject(project: IrProject): IrProject =
        IrProjectFactory.getInstance().getProject(
            project.declarations
                .filter { filterTopLevelDecl(it) }
                .map { cloneTopLevelDecl(it) })

    /**
     * Goes through the declaration's own clone, like cloneTopLevelDecl, but no filter is applied.
     */
    fun cloneDeclaration(declarator: IrDeclaration): IrDeclaration = declarator.clone(this)

    //endregion

    //region Types.

    fun cloneType(type: IrType): IrType = type.clone(this)
    fun cloneTypeNullable(type: IrType?): IrType? = type?.let { cloneType(it) }
    /**
     * Record types get a cloned record ID and keep their nullability; primitive types are returned
     * as the same instance.
     */
    fun cloneRecordType(type: IrRecordType): IrRecordType = IrRecordType(cloneRecordID(type.record), type.isNullable)
    fun clonePrimitiveType(type: IrPrimitiveType): IrPrimitiveType = type

    /**
     * The base record and each substitution record are cloned, keeping their order and the
     * nullability flag.
     */
    fun cloneTypeWithSubstitutions(type: IrTypeWithSubstitutions): IrTypeWithSubstitutions {
        return IrTypeWithSubstitutions(cloneRecordID(type.record), type.substitutions.map { cloneRecordID(it) }, type.isNullable)
    }

    //endregion

}

/**
 * Used for jump sources, jump targets, the start block and the exit block alike, so all four
 * follow the same fallback.
 */
private fun mapBlock(blockMapping: Map<IrCFGBlock, IrCFGBlock>, block: IrCFGBlock): IrCFGBlock {
    // If the block is absent in the mapping, the old one is kept
    return blockMapping.getOrDefault(block, block)
}

/**
 * Conditional jumps get their condition cloned through the cloner, so condition overrides apply,
 * and both targets remapped; unconditional jumps are only retargeted. The when has no else branch,
 * so a new jump subtype needs its own branch here.
 */
private fun mapTargets(jump: IrJump, cloner: IrCloner, blockMapping: Map<IrCFGBlock, IrCFGBlock>): IrJump =
    when (jump) {
        is IrConditionalJump -> IrConditionalJump(
            condition = cloner.cloneCondition(jump.condition),
            trueBranch = mapBlock(blockMapping, jump.trueBranch),
            falseBranch = mapBlock(blockMapping, jump.falseBranch)
        )

        is IrUnconditionalJump -> IrUnconditionalJump(
            nextBlock = mapBlock(blockMapping, jump.nextBlock)
        )
    }
