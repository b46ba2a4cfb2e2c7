/*
 * Shrinks an IR project to a chosen set of functions, plus stubs for the functions they call, and
 * drops every other function. refineScope first gets the stub set from findStubFunctions and then
 * rebuilds the declarations. Chosen functions are kept as they are, stub functions are replaced by
 * createStub, and record virtual method tables are filtered to chosen or stubbed functions. Global
 * variables pass through unchanged, and user data is copied onto each declaration that is kept.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrJoinStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrLocalVarDeclarationStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrNewRecordInstanceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordType
import com.intellij.dfa.analysis.rml.ir.ast.IrRecursiveVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrStaticCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder
import com.intellij.dfa.analysis.rml.rml.DfaConstants

fun IrProject.refineScope(
    refinedFunctions: Set<IrFunctionID>
): IrProject {
    // Each id in refinedFunctions must name a declared function, because findStubFunctions looks
    // it up with getValue, which throws when the key is absent.
    val stubFunctions = findStubFunctions(refinedFunctions)
    // Functions that are neither chosen nor stubbed map to null and are removed by mapNotNull.
    return IrProjectFactory.getInstance().getProject(declarations.mapNotNull {
        when(it) {
            is IrFunctionDecl -> when {
                refinedFunctions.contains(it.name) -> it
                stubFunctions.contains(it.name) -> it.createStub()
                else -> null
            }

            is IrRecordDecl -> IrRecordDecl(
                name = it.name,
                superRecords = it.superRecords,
                fields = it.fields,
                virtualMethods = it.virtualMethods.filterValues { m ->
                    m in refinedFunctions || m in stubFunctions
                },
                kind = it.kind,
                supportsMultipleInheritance = it.supportsMultipleInheritance,
                location = it.location
            )

            is IrGlobalVarDecl -> it
        }?.also { d -> it.copyUserDataTo(d) }
    })
}

private fun IrProject.findStubFunctions(
    refinedNodes: Set<IrFunctionID>
): Set<IrFunctionID> {
    val functionDeclarationMap = declarations
        .filterIsInstance<IrFunctionDecl>()
        .associateBy { it.name }

    val stubFunctions = mutableSetOf<IrFunctionID>()

    // Only direct callees of the chosen functions become stubs; the bodies of stubbed functions
    // are not walked, so their own callees are left out.
    for (node in refinedNodes) {
        val function = functionDeclarationMap.getValue(node)
        function.accept(object : IrRecursiveVisitor() {
            override fun visitStaticCallStmt(stmt: IrStaticCallStmt) {
                // The super call keeps the recursive walk going into nested parts before the
                // callee is recorded.
                super.visitStaticCallStmt(stmt)
                if (stmt.callee !in refinedNodes) {
                    stubFunctions += stmt.callee
                }
            }

            override fun visitVirtualCallStmt(stmt: IrVirtualCallStmt) {
                super.visitVirtualCallStmt(stmt)
                // Only add one of each return type
                val callees = getTargetsOfVirtualCall(stmt).distinctBy {
                    functionDeclarationMap[it]?.returnType?.toString()
                }

                stubFunctions += callees.filter { it !in refinedNodes }
            }
        })
    }
    return stubFunctions
}

private fun IrFunctionDecl.createStub(): IrFunctionDecl {
    // The original arguments are reused only when the body is a single block holding a single
    // unknown call; otherwise every parameter is passed to the unknown call.
    val singleInstruction = body
        .blocks.singleOrNull()
        ?.instructions?.singleOrNull()

    val unknownCallStatementArgs =
        (singleInstruction as? IrUnknownCallStmt)?.arguments

    return IrFunctionDecl(
        name = name,
        parameters = parameters,
        parametersMayBeAliased = parametersMayBeAliased,
        isPrivate = isPrivate,
        isStaticInitializerFunction = isStaticInitializerFunction,
        body = IrCfgBuilder().apply {
            if (unknownCallStatementArgs != null) {
                addStatement(IrUnknownCallStmt(null, unknownCallStatementArgs, location))
            } else {
                addStatement(IrUnknownCallStmt(null, parameters.map { IrVarRefExpr(it.name, location) }, location))
            }

            // Model the return type
            val returnType = returnType ?: IrRecordType(
                IrRecordID(DfaConstants.universalType),
                isNullable = true
            )
            // Non-record return types need no model.
            if(returnType is IrRecordType) {
                val resultVar = IrVarID(Attribute("\$result"))
                val instanceVar = IrVarID(Attribute("\$instance"))
                addStatement(IrLocalVarDeclarationStmt(resultVar, isTempVar = true, loc = location))
                addStatement(IrLocalVarDeclarationStmt(instanceVar, isTempVar = true, loc = location))
                addStatement(IrNewRecordInstanceStmt(instanceVar, returnType.record, loc = location))
                // The result joins a fresh instance, the record's unknown instance and an unknown
                // value, so callers must allow for any of them.
                addStatement(IrJoinStatement(
                    resultVar,
                    mutableListOf(
                        IrVarRefExpr(instanceVar, location),
                        IrConstantExpr(IrRecordType.unknownInstance(returnType.record), location),
                        IrUnknownExpr
                    ),
                    location
                ))
                addReturnStmt(IrVarRefExpr(resultVar, location), location)
            } else {
                // Non-record return types are returned as a plain unknown value.
                addReturnStmt(IrUnknownExpr, location)
            }
        }.build(),
        location = location,
        returnType = returnType,
    )
}
