/*
 * Declares the per-function input relations as fields of one RelationSet object, each built by a
 * createRelationN call whose type arguments fix the column domains in order and whose string gives
 * the relation its name. Rules elsewhere apply these fields positionally, so the type-argument
 * order is the contract. For example, UniteStoredValuesExist calls storeConst as (some, v, f, c2),
 * matching S, V, F, C, and UpdateMapInputPTCallExist calls callExpression as (statement, method,
 * o). Reordering a type argument list changes which value every such call puts in which column.
 */
package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

/**
 * The input relations of one function, filled by the translator from its IR statements.
 */
object InputRelations : RelationSet() {
  /** the condition o must hold after s */
  val assert = createRelation2<S, O>("Assert")
  val assignmentFromCall = createRelation3<S, V, O>("AssignmentFromCall")
  val assignmentFromCondition = createRelation3<S, V, O>("AssignmentFromCondition")
  val assignmentFromConstant = createRelation3<S, V, C>("AssignmentFromConstant")
  val assignmentFromExpression = createRelation2<S, V>("AssignmentFromExpression")
  /** s assigns the second variable to the first */
  val assignmentFromVar = createRelation3<S, V, V>("AssignmentFromVar")
  val callConstArgument = createRelation3<O, N, C>("CallConstArgument")
  val callExprArgument = createRelation2<O, N>("CallExprArgument")
  /** s calls m at call site o */
  val callExpression = createRelation3<S, M, O>("CallExpression")
  val callVarArgument = createRelation3<O, N, V>("CallVarArgument")
  /**
   * One of three five-column relations here; the other two are the comparison conditions below.
   */
  val castStmt = createRelation5<S, V, R, B, O>("CastStmt")
  /** condition o, negated unless b, compares v with c by p */
  val comparisonWithConstCondition = createRelation5<O, B, V, C, P>("ComparisonWithConstCondition")
  /**
   * Same layout as comparisonWithConstCondition, with a second V where that relation has a C.
   */
  val comparisonWithVarCondition = createRelation5<O, B, V, V, P>("ComparisonWithVarCondition")
  /** from the first to the second statement when o evaluates to b */
  val conditionalJump = createRelation4<S, S, O, B>("ConditionalJump")
  val constantCondition = createRelation2<O, B>("ConstantCondition")
  val constantType = createRelation2<C, R>("ConstantType")
  val copy = createRelation4<S, V, V, R>("Copy")
  /** the function being analysed */
  val curFunction = createRelation1<M>("CurFunction")
  val declarator = createRelation2<S, V>("Declarator")
  val exitStmt = createRelation2<M, S>("ExitStmt")
  val externalCall = createRelation2<S, O>("ExternalCall")
  val fieldRead = createRelation4<S, V, F, O>("FieldRead")
  val instanceofCondition = createRelation4<O, V, R, B>("InstanceofCondition")
  val load = createRelation4<S, V, V, F>("Load")
  val mapGetConst = createRelation4<S, V, V, C>("MapGetConst")
  val mapGetExpr = createRelation3<S, V, V>("MapGetExpr")
  val mapGetType = createRelation4<S, V, R, B>("MapGetType")
  val mapGetVar = createRelation4<S, V, V, V>("MapGetVar")
  /**
   * mapSetConst puts C before V, while mapGetConst puts V before C; callers must follow each
   * relation's own order.
   */
  val mapSetConst = createRelation4<S, V, C, V>("MapSetConst")
  val mapSetExpr = createRelation3<S, V, V>("MapSetExpr")
  val mapSetVar = createRelation4<S, V, V, V>("MapSetVar")
  val newRecordInstanceCreation = createRelation3<S, C, R>("NewRecordInstanceCreation")
  val notKillingAssignmentStmt = createRelation2<S, V>("NotKillingAssignmentStmt")
  val notKillingStoreStmt = createRelation3<S, V, F>("NotKillingStoreStmt")
  val nullableVar = createRelation2<S, V>("NullableVar")
  /**
   * parameter starts with N, unlike parameterType, which starts with V.
   */
  val parameter = createRelation2<N, V>("Parameter")
  val parameterType = createRelation3<V, R, B>("ParameterType")
  val read = createRelation3<S, V, O>("Read")
  val returnConstStmt = createRelation3<S, C, O>("ReturnConstStmt")
  val returnExpressionStmt = createRelation2<S, O>("ReturnExpressionStmt")
  val returnVarStmt = createRelation3<S, V, O>("ReturnVarStmt")
  val softVarDereference = createRelation4<S, V, O, B>("SoftVarDereference")
  val startStmt = createRelation2<M, S>("StartStmt")
  /**
   * UniteStoredValuesExist reads this with some in the statement column and its c2 as the stored
   * constant.
   */
  val storeConst = createRelation4<S, V, F, C>("StoreConst")
  /**
   * This relation has no value column, so UniteStoredValuesExist pairs it with fieldPossibleValues
   * to supply the constant c2.
   */
  val storeExpr = createRelation3<S, V, F>("StoreExpr")
  /**
   * UniteStoredVarsExist reads the last column as v2 and checks what v2 may point to.
   */
  val storeVar = createRelation4<S, V, F, V>("StoreVar")
  val tempVariable = createRelation1<V>("TempVariable")
  val unconditionalJump = createRelation2<S, S>("UnconditionalJump")
  /**
   * Shares the S, V, F layout of storeExpr and notKillingStoreStmt;
   * UniteUncontrolledFieldWritesExist reads it with some for the statement.
   */
  val uncontrolledFieldStmt = createRelation3<S, V, F>("UncontrolledFieldStmt")
  val uncontrolledVarStmt = createRelation2<S, V>("UncontrolledVarStmt")
  val unknownCall = createRelation2<S, O>("UnknownCall")
  val unsafeVariable = createRelation1<V>("UnsafeVariable")
  val unsupportedCondition = createRelation1<O>("UnsupportedCondition")
  val varDereference = createRelation4<S, V, O, B>("VarDereference")
  val varInvalidationStmt = createRelation2<S, V>("VarInvalidationStmt")
  val write = createRelation3<S, V, O>("Write")
}
