/*
 * Collects IR statements into a control-flow region through typed helpers, one per statement kind,
 * and build then produces an IrCfg. Every add helper except addStatement and addBoolExprGraph
 * takes an IrLocation. Many helpers accept a null result variable. Members marked
 * ApiStatus.Internal are outside the public API.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrReferenceKind
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrType
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import org.jetbrains.annotations.ApiStatus

interface IrCfgRegionBuilder {
    /**
     * Adds a prebuilt statement directly instead of going through a typed helper.
     */
    fun addStatement(stmt: IrStatement)

    @ApiStatus.Internal
    fun addLocalVarDeclarationStmt(name: IrVarID, isTempVar: Boolean, loc: IrLocation)

    fun addAssignmentStmt(result: IrVarID, value: IrExpr, loc: IrLocation)
    fun addAssignmentOfConditionStmt(result: IrVarID, condition: IrCondition, loc: IrLocation)

    /**
     * receiverDeclaredRecord is nullable here, for stores and for virtual calls.
     */
    fun addLoadStmt(result: IrVarID, receiver: IrVarID, receiverDeclaredRecord: IrRecordID?, field: IrFieldID, loc: IrLocation)
    fun addStoreStmt(receiver: IrVarID, receiverDeclaredRecord: IrRecordID?, field: IrFieldID, value: IrExpr, loc: IrLocation)
    fun addRecordCopyStmt(source: IrVarID, dest: IrVarID, record: IrRecordID, loc: IrLocation)

    /**
     * Both result and valueDeclaredType are nullable. The key may be any expression, while
     * addMapSetStmt requires the stored value to already be a variable.
     */
    fun addMapGetStmt(result: IrVarID?, map: IrVarID, key: IrExpr, valueDeclaredType: IrType?, loc: IrLocation)
    fun addMapSetStmt(map: IrVarID, key: IrExpr, value: IrVarID, loc: IrLocation)

    fun addRequirementStmt(condition: IrCondition, loc: IrLocation)

    fun addNewRecordInstanceStmt(result: IrVarID?, record: IrRecordID, loc: IrLocation)
    fun addNewArrayStmt(result: IrVarID?, length: IrExpr, loc: IrLocation)

    @ApiStatus.Internal
    fun addLoadRefStmt(result: IrVarID?, reference: IrVarID, loc: IrLocation)

    @ApiStatus.Internal
    fun addStoreRefStmt(reference: IrVarID, value: IrExpr, loc: IrLocation)

    @ApiStatus.Internal
    fun addGetReferenceStmt(result: IrVarID?, variable: IrVarID, referenceKind: IrReferenceKind, loc: IrLocation)

    /**
     * Static calls name their callee by IrFunctionID, and virtual calls use a receiver plus a
     * signature string. Unknown calls pass only arguments.
     */
    fun addStaticCallStmt(result: IrVarID?, callee: IrFunctionID, arguments: List<IrExpr>, returnType: IrType?, loc: IrLocation)
    fun addVirtualCallStmt(result: IrVarID?, receiver: IrVarRefExpr, receiverDeclaredRecord: IrRecordID?, signature: String, arguments: List<IrExpr>, returnType: IrType?, loc: IrLocation)
    fun addUnknownCallStmt(result: IrVarID?, arguments: List<IrExpr>, loc: IrLocation)

    fun addReturnStmt(value: IrExpr, loc: IrLocation)
    fun addCastStmt(variable: IrVarID, type: IrType, loc: IrLocation)

    fun addJoinStmt(result: IrVarID, exprs: List<IrExpr>, loc: IrLocation)

    fun addUncontrolledVarStmt(variable: IrVarID, loc: IrLocation)
    fun addVarInvalidationStmt(variable: IrVarID, loc: IrLocation)
    fun addVarDereferenceStmt(variable: IrVarID, requireNotNullAfterDereference: Boolean, warnOnNullDereference: Boolean, loc: IrLocation)

    @ApiStatus.Internal
    fun addCustomEvaluationStmt(result: IrVarID, operands: List<IrVarID>, function: (List<IrConstant>) -> IrConstant, loc: IrLocation)

    fun addVarMayBeNilAssumptionStmt(variable: IrVarID, loc: IrLocation)
    /**
     * Accepts a whole condition subgraph rather than a single statement.
     */
    fun addBoolExprGraph(boolExprGraph: IrBoolExprGraph)

    /**
     * Finishes the region, and buildCfgRegion calls it right after running its lambda.
     */
    fun build(): IrCfg
    
    companion object {
        operator fun invoke(): IrCfgRegionBuilder = IrCfgFactory.getInstance().createIrCfgRegionBuilder()
        /**
         * Yields the IrCfg of a fresh builder with nothing added.
         */
        fun createEmpty(): IrCfg = IrCfgRegionBuilder().build()
    }
}
