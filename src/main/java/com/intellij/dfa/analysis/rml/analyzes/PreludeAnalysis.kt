package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1

class PreludeAnalysis : PreludeExtensionApi(), DfaAnalysisSpecification {
  override val input: List<RmlRelationDeclaration> by Declarations {
    +InputRelations.startStmt
    +InputRelations.exitStmt
    +InputRelations.unconditionalJump
    +InputRelations.conditionalJump
    +InputRelations.assignmentFromCondition
    +InputRelations.notKillingAssignmentStmt
    +InputRelations.assert
    +InputRelations.read
    +InputRelations.write
    +globalPossibleValues
    +InputRelations.unknownCall
    +InputRelations.externalCall
    +InputRelations.callExpression
    +InputRelations.callVarArgument
    +InputRelationsGlobal.staticInitializerFunction
    +InputRelations.curFunction
    +InputRelationsGlobal.globalVar
    +InputRelations.parameter
    +InputRelations.parameterType
    +InputRelationsPredefined.primitiveType
    +InputRelations.returnVarStmt
    +InputRelations.returnConstStmt
    +InputRelations.returnExpressionStmt
    +InputRelationsPredefined.placeholderValue
    +InputRelations.declarator
    +InputRelations.tempVariable
    +InputRelationsPredefined.notInitializedConstant
  }

  override val output: List<RmlRelationDeclaration> by Declarations {
    +jump
    +functionStatement
    +assigned
    +valueUsed
    +statementWithCondition
    +possibleValues
    +varPossibleValues
    +startVarValues
    +unresolvedCall
    +unresolvedCallTransitive
    +dependentVar
    +returnStmt
  }

  override val summary: List<RmlRelationDeclaration> by Declarations {
    +recursiveCall
    +firstPassProcessedFunction
    +ContainsUnresolvedCall
    +assignedGlobal
    +dependentGlobalVar
    +dependentParameter
    +notNullParameter
  }

  override val globalSummary: List<RmlRelationDeclaration> by Declarations { +assignedGlobalAny }

  internal val ContainsUnresolvedCall = RmlRelation1<M>("ContainsUnresolvedCall")

  internal val NonOrderedDependentVar = RmlRelation1<V>("NonOrderedDependentVar")

  internal val OverflownDependentVar = RmlRelation1<V>("OverflownDependentVar")

  override val temp: List<RmlRelationDeclaration> by Declarations {
    +NonOrderedDependentVar
    +OverflownDependentVar
  }

  /**
   * Phases run in this listed order, and each one sees the relations left by the phases before it.
   */
  override val program: RmlStatementBlock by Program { call(processCfg); call(processReadsWrites); call(processCalls); call(processDependentVars); call(processPossibleValues); call(processValueUsed) }

  override val processCfg: RmlStatementBlock by Program(processCfgLambda)

  override val processReadsWrites: RmlStatementBlock by Program(processReadsWritesLambda)

  override val processCalls: RmlStatementBlock by Program {
    // This pairs the current function with every global for which assigned holds, whichever phase
    // filled assigned.
    assign(assignedGlobal) { m, v -> InputRelations.curFunction(m) and InputRelationsGlobal.globalVar(v) and assigned(v) }

    assign(assignedGlobalAny) { v -> InputRelationsGlobal.globalVar(v) and assigned(v) }

    // Every call expression is paired with the current function as caller, with no check on the
    // callee.
    assign(recursiveCall) { caller, callee -> InputRelations.curFunction(caller) and InputRelations.callExpression(callee) }

    assign(firstPassProcessedFunction) { m -> InputRelations.curFunction(m) }

    assign(unresolvedCall) { m, call -> InputRelations.curFunction(m) and InputRelations.unknownCall(call) }

    assign(unresolvedCallTransitive) { m -> ContainsUnresolvedCall(m) }

    assign(ContainsUnresolvedCall) { m -> InputRelations.curFunction(m) and InputRelations.externalCall(m) }
  }

  override val processPossibleValues: RmlStatementBlock by Program(processPossibleValuesLambda)

  override val processDependentVars: RmlStatementBlock by Program {
    // A variable counts here when it is read but has no varPossibleValues tuple.
    assign(NonOrderedDependentVar) { v -> InputRelations.read(v) and !varPossibleValues(v) }

    // This uses unite where the other steps use assign, so tuples already in dependentVar are kept
    // and these are added.
    unite(dependentVar) { m, v -> InputRelations.curFunction(m) and NonOrderedDependentVar(v) }

    assign(dependentParameter) { m, v, p -> dependentVar(m, v) and InputRelations.parameter(p) }

    // This reads assignedGlobalAny, which processCalls fills before this phase runs. So only
    // globals that no function assigns are kept.
    assign(dependentGlobalVar) { m, v, g -> dependentVar(m, v) and InputRelationsGlobal.globalVar(g) and !assignedGlobalAny(g) }

    // This is always a subset of NonOrderedDependentVar: temp variables among the reads without
    // known values.
    assign(OverflownDependentVar) { v -> NonOrderedDependentVar(v) and InputRelations.tempVariable(v) }

    // Start values are taken only for dependent variables outside both temp sets, joined with
    // every matching possibleValues tuple.
    assign(startVarValues) { m, v, value ->
      dependentVar(m, v) and possibleValues(v, value) and !NonOrderedDependentVar(v) and !OverflownDependentVar(v)
    }

    // A parameter is marked here when it is also a dependentVar of the same function m.
    assign(notNullParameter) { m, p -> InputRelations.parameter(p) and dependentVar(m, p) }
  }

  override val processValueUsed: RmlStatementBlock by Program(processValueUsedLambda)
}
