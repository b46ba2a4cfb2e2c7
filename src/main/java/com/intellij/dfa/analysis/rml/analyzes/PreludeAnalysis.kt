/*
 * Specifies a data-flow analysis in the RML DSL by listing the relations it reads (input),
 * produces (output), keeps per function (summary) or across functions (globalSummary), or uses
 * only as scratch (temp). The program block then runs six sub-programs in a fixed order. Later
 * steps can read relations filled by earlier ones, so the order of the call(...) steps in program
 * matters.
 */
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
  /**
   * Each + appends one declaration in source order; globalPossibleValues is the only entry taken
   * without a qualifying object.
   */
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

  /**
   * ContainsUnresolvedCall is declared in this class and filled by processCalls; the other entries
   * come from the superclass or imports.
   */
  override val summary: List<RmlRelationDeclaration> by Declarations {
    +recursiveCall
    +firstPassProcessedFunction
    +ContainsUnresolvedCall
    +assignedGlobal
    +dependentGlobalVar
    +dependentParameter
    +notNullParameter
  }

  /**
   * Its only entry, assignedGlobalAny, is set in processCalls from GlobalVarAssignedRelation.
   */
  override val globalSummary: List<RmlRelationDeclaration> by Declarations { +assignedGlobalAny }

  /**
   * Holds the current function M once CurFunctionUnresolvedRelation yields it in processCalls.
   */
  internal val ContainsUnresolvedCall = RmlRelation1<M>("ContainsUnresolvedCall")

  /**
   * Filled at the start of processDependentVars, then feeds the numbering steps that follow.
   */
  internal val NonOrderedDependentVar = RmlRelation1<V>("NonOrderedDependentVar")

  /**
   * Temporary, like NonOrderedDependentVar, so it is listed under temp and in no output or summary
   * list.
   */
  internal val OverflownDependentVar = RmlRelation1<V>("OverflownDependentVar")

  override val temp: List<RmlRelationDeclaration> by Declarations {
    +NonOrderedDependentVar
    +OverflownDependentVar
  }

  /**
   * processDependentVars runs before processPossibleValues, so its read of varPossibleValues sees
   * only tuples present at that point.
   */
  override val program: RmlStatementBlock by Program { call(processCfg); call(processReadsWrites); call(processCalls); call(processDependentVars); call(processPossibleValues); call(processValueUsed) }

  override val processCfg: RmlStatementBlock by Program(processCfgLambda)

  override val processReadsWrites: RmlStatementBlock by Program(::ProcessReadsWritesProgram)

  override val processCalls: RmlStatementBlock by Program {
    // A global counts as assigned by the current function when some statement of it assigns the
    // global or calls a function that does.
    unite(assignedGlobal, AssignGlobalVarRelation)

    assign(assignedGlobalAny, GlobalVarAssignedRelation)

    // Calls of functions that are not processed yet; this runs before the current function is
    // added to firstPassProcessedFunction.
    assign(recursiveCall, FirstPassCallRelation)

    // Marking comes after the recursiveCall step, so FirstPassCallRelation still treats the
    // current function as unprocessed.
    unite(firstPassProcessedFunction, CurFunctionRelation)

    assign(unresolvedCall, UnknownOrExternalCallRelation)

    // Gets this analysis object so the relation can refer to its relations, for example
    // unresolvedCall.
    assign(unresolvedCallTransitive, UnresolvedCallRelation(this@PreludeAnalysis))

    unite(ContainsUnresolvedCall, CurFunctionUnresolvedRelation)
  }

  override val processPossibleValues: RmlStatementBlock by Program(::ProcessPossibleValuesProgram)

  override val processDependentVars: RmlStatementBlock by Program {
    // Keeps variable v when some statement reads v, with some matching any value in the other
    // columns, and v has no tuple at all in varPossibleValues.
    assign(NonOrderedDependentVar) { v -> InputRelations.read(some, v, some) and !varPossibleValues(v, some) }

    // This uses unite where the other steps use assign, so tuples already in dependentVar are kept
    // and these are added: each dependent variable gets its number n, at most 100 of them.
    unite(dependentVar) { v, n -> unite(this@PreludeAnalysis, v, n) }

    // Unlike assignedGlobal, these summaries are built from numbered dependent variables, so they
    // rely on the dependentVar step above.
    unite(dependentParameter) { m, p, n -> assignCurFunctionDependent(m, p, n) }

    unite(dependentGlobalVar) { m, v, n -> assignCurFunctionDependentVar(m, v, n) }

    // The dependent variables that got no number.
    assign(OverflownDependentVar) { v -> notDependentVar(this@PreludeAnalysis, v) }

    // Uses assign, so startVarValues holds only the statement, variable and value triples computed
    // in this run.
    assign(startVarValues) { s, v, c -> assignStartStatement(this@PreludeAnalysis, s, v, c) }

    unite(notNullParameter) { m, n -> assignParameterType(m, n) }
  }

  /**
   * Runs last, after possible values are known.
   */
  override val processValueUsed: RmlStatementBlock by Program(::ProcessValueUsedProgram)
}
