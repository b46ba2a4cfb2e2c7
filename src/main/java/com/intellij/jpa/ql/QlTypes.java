/*
 * Declares the element types of a query-language syntax tree and turns structural tree nodes into
 * PSI element objects. Two groups of shared IElementType constants are created together the first
 * time any field is read: composite types for clauses, statements and expressions, and token types
 * for keywords, symbols and other lexical units. Factory.createElement reads an ASTNode's type
 * once and compares it by identity against the composite constants in one if-else chain. It
 * returns a new implementation object wrapping that same node. Token types, or any type without a
 * branch, end in an AssertionError, so only composite nodes may be passed in.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlCompositeElementType;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.jpa.ql.psi.impl.QlAggregateComparationExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlAggregateExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlAliasDefinitionImpl;
import com.intellij.jpa.ql.psi.impl.QlAndExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlArrayFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlArrayItemExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBetweenExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBooleanLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlCaseExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCastExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCoalesceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCollectionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlColumnExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlComparisonExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConcatFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConditionalExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorArgumentsListImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCumeDistFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlDateTimeLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlDateTruncFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDatetimeFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlDenseRankFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlDerivedCollectionMemberDeclarationImpl;
import com.intellij.jpa.ql.psi.impl.QlElementExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlElseClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlExistsExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExtractExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFetchClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlFilterItemImpl;
import com.intellij.jpa.ql.psi.impl.QlFormatFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFromClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlFunctionCallExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFunctionInvocationExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlGroupByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHavingClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlConflictClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlConflictTargetImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlConflictUpdateActionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlCteExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlCteWithExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlCycleClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlCycleIdentifierImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlDatetimeTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlSearchClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlSearchSpecificationImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlSearchSpecificationsImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlValuesImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlWhereStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlWithClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlIdOrVersionFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIdentifierImpl;
import com.intellij.jpa.ql.psi.impl.QlInExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInVariableExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIndicesExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInputParameterImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertItemsListImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlIsBooleanExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIsDistinctExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIsEmptyExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIsNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlJoinExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlKeyValueExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlLikeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlLimitClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlListAggImpl;
import com.intellij.jpa.ql.psi.impl.QlLogicalFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlMemberOfExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlModeFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlMulDivExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNewExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNotExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullifExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlObjectSelectExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOffsetClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlOperatorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrderByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlOverItemImpl;
import com.intellij.jpa.ql.psi.impl.QlOverlayFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlParenthesizedArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlParenthesizedNotExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlPartitionByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlPercentRankFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlPercentileContFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlPercentileDiscFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlPlusMinusExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlQueryExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlRankFuncImpl;
import com.intellij.jpa.ql.psi.impl.QlReferenceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlRowConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlRowsBetweenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlSetAssignmentImpl;
import com.intellij.jpa.ql.psi.impl.QlSetClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSimpleCondExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlSimpleSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSqlExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlStringFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlStringLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlSubqueryConcatExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlSubtypeImpl;
import com.intellij.jpa.ql.psi.impl.QlTableExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlThenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlTreatExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlTruncFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUnaryArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUnionIntersectExceptExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlValuesListImpl;
import com.intellij.jpa.ql.psi.impl.QlWhenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlWhereClauseImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Every field here is implicitly public, static and final, so each constant is one shared object
 * that code can reach as QlTypes.QL_... or by implementing the interface. No initializer is a
 * compile-time constant, so reading any field initializes the whole interface. That runs all 377
 * initializers in textual order, composite types first and then token types, before the read
 * completes.
 */
public interface QlTypes {

  /**
   * Composite types, 125 of them, one per structural node kind. Each debug name equals its field
   * name with the QL_ prefix included, while the token debug names further down drop the prefix.
   * Every constant in this group has exactly one branch in Factory.createElement. Adding one here
   * without a branch there makes createElement throw for every node of the new type. The list is
   * sorted by character code, so QL_DATETIME_FUNCTION_EXPRESSION precedes QL_DATE_TIME_LITERAL
   * because T sorts before the underscore.
   */
  IElementType QL_AGGREGATE_COMPARATION_EXPRESSION = new QlCompositeElementType("QL_AGGREGATE_COMPARATION_EXPRESSION");
  IElementType QL_AGGREGATE_EXPRESSION = new QlCompositeElementType("QL_AGGREGATE_EXPRESSION");
  IElementType QL_ALIAS_DEFINITION = new QlCompositeElementType("QL_ALIAS_DEFINITION");
  /**
   * QL_AND_EXPRESSION, QL_OR_EXPRESSION, QL_NOT_EXPRESSION and QL_PARENTHESIZED_NOT_EXPRESSION are
   * four separate constants. Code that walks boolean logic in the tree must therefore test each
   * type it cares about. A test for one never matches nodes of another, because matching
   * throughout this file is by object identity, not by name.
   */
  IElementType QL_AND_EXPRESSION = new QlCompositeElementType("QL_AND_EXPRESSION");
  IElementType QL_ARRAY_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_ARRAY_FUNCTION_EXPRESSION");
  IElementType QL_ARRAY_ITEM_EXPRESSION = new QlCompositeElementType("QL_ARRAY_ITEM_EXPRESSION");
  IElementType QL_BETWEEN_EXPRESSION = new QlCompositeElementType("QL_BETWEEN_EXPRESSION");
  IElementType QL_BOOLEAN_LITERAL = new QlCompositeElementType("QL_BOOLEAN_LITERAL");
  IElementType QL_CASE_EXPRESSION = new QlCompositeElementType("QL_CASE_EXPRESSION");
  IElementType QL_CAST_EXPRESSION = new QlCompositeElementType("QL_CAST_EXPRESSION");
  IElementType QL_COALESCE_EXPRESSION = new QlCompositeElementType("QL_COALESCE_EXPRESSION");
  IElementType QL_COLLECTION_EXPRESSION = new QlCompositeElementType("QL_COLLECTION_EXPRESSION");
  IElementType QL_COLUMN_EXPRESSION = new QlCompositeElementType("QL_COLUMN_EXPRESSION");
  IElementType QL_COMPARISON_EXPRESSION = new QlCompositeElementType("QL_COMPARISON_EXPRESSION");
  IElementType QL_CONCAT_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_CONCAT_FUNCTION_EXPRESSION");
  IElementType QL_CONDITIONAL_EXPRESSION = new QlCompositeElementType("QL_CONDITIONAL_EXPRESSION");
  IElementType QL_CONSTRUCTOR_ARGUMENTS_LIST = new QlCompositeElementType("QL_CONSTRUCTOR_ARGUMENTS_LIST");
  IElementType QL_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_CONSTRUCTOR_EXPRESSION");
  IElementType QL_CUME_DIST_FUNC = new QlCompositeElementType("QL_CUME_DIST_FUNC");
  /**
   * Four date and time composites have close names but are unrelated objects:
   * QL_DATETIME_FUNCTION_EXPRESSION, QL_DATE_TIME_LITERAL, QL_DATE_TRUNC_FUNCTION_EXPRESSION and,
   * further down, QL_HQL_DATETIME_TYPE_EXPRESSION. Each maps to its own implementation class in
   * Factory.createElement. The tokens QL_DATETIME, QL_DATE and QL_DATE_TRUNC below are yet other
   * objects, and no branch matches them.
   */
  IElementType QL_DATETIME_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_DATETIME_FUNCTION_EXPRESSION");
  IElementType QL_DATE_TIME_LITERAL = new QlCompositeElementType("QL_DATE_TIME_LITERAL");
  IElementType QL_DATE_TRUNC_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_DATE_TRUNC_FUNCTION_EXPRESSION");
  /**
   * Clause and statement types come in pairs, here for DELETE and later for INSERT, SELECT and
   * UPDATE. Each half is its own constant with its own implementation class, so a statement node
   * never becomes a clause object, or the reverse.
   */
  IElementType QL_DELETE_CLAUSE = new QlCompositeElementType("QL_DELETE_CLAUSE");
  IElementType QL_DELETE_STATEMENT = new QlCompositeElementType("QL_DELETE_STATEMENT");
  IElementType QL_DENSE_RANK_FUNC = new QlCompositeElementType("QL_DENSE_RANK_FUNC");
  IElementType QL_DERIVED_COLLECTION_MEMBER_DECLARATION = new QlCompositeElementType("QL_DERIVED_COLLECTION_MEMBER_DECLARATION");
  IElementType QL_ELEMENT_EXPRESSION = new QlCompositeElementType("QL_ELEMENT_EXPRESSION");
  IElementType QL_ELSE_CLAUSE = new QlCompositeElementType("QL_ELSE_CLAUSE");
  IElementType QL_EXISTS_EXPRESSION = new QlCompositeElementType("QL_EXISTS_EXPRESSION");
  /**
   * QL_EXPRESSION is a general expression type sitting among the specific ones. Because types are
   * compared by identity, a node typed QL_CASE_EXPRESSION or QL_LIKE_EXPRESSION is never treated
   * as QL_EXPRESSION. Only nodes whose type is this exact object get QlExpressionImpl.
   */
  IElementType QL_EXPRESSION = new QlCompositeElementType("QL_EXPRESSION");
  IElementType QL_EXTRACT_EXPRESSION = new QlCompositeElementType("QL_EXTRACT_EXPRESSION");
  IElementType QL_FETCH_CLAUSE = new QlCompositeElementType("QL_FETCH_CLAUSE");
  IElementType QL_FILTER_ITEM = new QlCompositeElementType("QL_FILTER_ITEM");
  IElementType QL_FORMAT_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_FORMAT_FUNCTION_EXPRESSION");
  IElementType QL_FROM_CLAUSE = new QlCompositeElementType("QL_FROM_CLAUSE");
  IElementType QL_FUNCTION_CALL_EXPRESSION = new QlCompositeElementType("QL_FUNCTION_CALL_EXPRESSION");
  IElementType QL_FUNCTION_INVOCATION_EXPRESSION = new QlCompositeElementType("QL_FUNCTION_INVOCATION_EXPRESSION");
  IElementType QL_GROUP_BY_CLAUSE = new QlCompositeElementType("QL_GROUP_BY_CLAUSE");
  IElementType QL_HAVING_CLAUSE = new QlCompositeElementType("QL_HAVING_CLAUSE");
  /**
   * The QL_HQL_ group runs from here through QL_HQL_WITH_CLAUSE. Several of its members have
   * near-namesakes elsewhere that are unrelated objects: QL_HQL_WHERE_STATEMENT against
   * QL_WHERE_CLAUSE, QL_HQL_TYPE_EXPRESSION against QL_TYPE_EXPRESSION, and QL_HQL_WITH_CLAUSE
   * against the token QL_WITH. Code meant to handle both forms has to test both constants.
   */
  IElementType QL_HQL_CONFLICT_CLAUSE = new QlCompositeElementType("QL_HQL_CONFLICT_CLAUSE");
  IElementType QL_HQL_CONFLICT_TARGET = new QlCompositeElementType("QL_HQL_CONFLICT_TARGET");
  IElementType QL_HQL_CONFLICT_UPDATE_ACTION = new QlCompositeElementType("QL_HQL_CONFLICT_UPDATE_ACTION");
  IElementType QL_HQL_CTE_EXPRESSION = new QlCompositeElementType("QL_HQL_CTE_EXPRESSION");
  IElementType QL_HQL_CTE_WITH_EXPRESSION = new QlCompositeElementType("QL_HQL_CTE_WITH_EXPRESSION");
  IElementType QL_HQL_CYCLE_CLAUSE = new QlCompositeElementType("QL_HQL_CYCLE_CLAUSE");
  IElementType QL_HQL_CYCLE_IDENTIFIER = new QlCompositeElementType("QL_HQL_CYCLE_IDENTIFIER");
  IElementType QL_HQL_DATETIME_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_DATETIME_TYPE_EXPRESSION");
  IElementType QL_HQL_SEARCH_CLAUSE = new QlCompositeElementType("QL_HQL_SEARCH_CLAUSE");
  IElementType QL_HQL_SEARCH_SPECIFICATION = new QlCompositeElementType("QL_HQL_SEARCH_SPECIFICATION");
  IElementType QL_HQL_SEARCH_SPECIFICATIONS = new QlCompositeElementType("QL_HQL_SEARCH_SPECIFICATIONS");
  IElementType QL_HQL_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_TYPE_EXPRESSION");
  /**
   * QL_HQL_VALUES and QL_VALUES_LIST are two composite types, and QL_VALUES and QL_VALUE further
   * down are token types. None of the four can stand in for another in a type check.
   */
  IElementType QL_HQL_VALUES = new QlCompositeElementType("QL_HQL_VALUES");
  IElementType QL_HQL_WHERE_STATEMENT = new QlCompositeElementType("QL_HQL_WHERE_STATEMENT");
  IElementType QL_HQL_WITH_CLAUSE = new QlCompositeElementType("QL_HQL_WITH_CLAUSE");
  IElementType QL_IDENTIFIER = new QlCompositeElementType("QL_IDENTIFIER");
  IElementType QL_ID_OR_VERSION_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_ID_OR_VERSION_FUNCTION_EXPRESSION");
  IElementType QL_INDICES_EXPRESSION = new QlCompositeElementType("QL_INDICES_EXPRESSION");
  IElementType QL_INPUT_PARAMETER = new QlCompositeElementType("QL_INPUT_PARAMETER");
  IElementType QL_INSERT_CLAUSE = new QlCompositeElementType("QL_INSERT_CLAUSE");
  IElementType QL_INSERT_ITEMS_LIST = new QlCompositeElementType("QL_INSERT_ITEMS_LIST");
  IElementType QL_INSERT_STATEMENT = new QlCompositeElementType("QL_INSERT_STATEMENT");
  /**
   * QL_IN_EXPRESSION and QL_IN_VARIABLE_EXPRESSION are separate composites, each given its own
   * class by Factory.createElement, and neither is the token QL_IN.
   */
  IElementType QL_IN_EXPRESSION = new QlCompositeElementType("QL_IN_EXPRESSION");
  IElementType QL_IN_VARIABLE_EXPRESSION = new QlCompositeElementType("QL_IN_VARIABLE_EXPRESSION");
  IElementType QL_IS_BOOLEAN_EXPRESSION = new QlCompositeElementType("QL_IS_BOOLEAN_EXPRESSION");
  IElementType QL_IS_DISTINCT_EXPRESSION = new QlCompositeElementType("QL_IS_DISTINCT_EXPRESSION");
  IElementType QL_IS_EMPTY_EXPRESSION = new QlCompositeElementType("QL_IS_EMPTY_EXPRESSION");
  IElementType QL_IS_NULL_EXPRESSION = new QlCompositeElementType("QL_IS_NULL_EXPRESSION");
  /**
   * QL_JOIN_EXPRESSION is the only composite with JOIN in its name. QL_JOIN, QL_INNER, QL_LEFT,
   * QL_RIGHT, QL_FULL, QL_CROSS, QL_OUTER and QL_LATERAL are all token types with no branch in
   * Factory.createElement.
   */
  IElementType QL_JOIN_EXPRESSION = new QlCompositeElementType("QL_JOIN_EXPRESSION");
  IElementType QL_KEY_VALUE_EXPRESSION = new QlCompositeElementType("QL_KEY_VALUE_EXPRESSION");
  IElementType QL_LIKE_EXPRESSION = new QlCompositeElementType("QL_LIKE_EXPRESSION");
  IElementType QL_LIMIT_CLAUSE = new QlCompositeElementType("QL_LIMIT_CLAUSE");
  /**
   * QL_LIST_AGG is a composite type whose token near-namesake is QL_LISTAGG, written without the
   * inner underscore. Both are declared as IElementType, so the compiler accepts either one in any
   * comparison. Picking the wrong one still compiles, and the comparison simply never matches.
   */
  IElementType QL_LIST_AGG = new QlCompositeElementType("QL_LIST_AGG");
  IElementType QL_LOGICAL_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_LOGICAL_FUNCTION_EXPRESSION");
  IElementType QL_MEMBER_OF_EXPRESSION = new QlCompositeElementType("QL_MEMBER_OF_EXPRESSION");
  IElementType QL_MODE_FUNC = new QlCompositeElementType("QL_MODE_FUNC");
  IElementType QL_MUL_DIV_EXPRESSION = new QlCompositeElementType("QL_MUL_DIV_EXPRESSION");
  IElementType QL_NEW_EXPRESSION = new QlCompositeElementType("QL_NEW_EXPRESSION");
  IElementType QL_NOT_EXPRESSION = new QlCompositeElementType("QL_NOT_EXPRESSION");
  IElementType QL_NULLIF_EXPRESSION = new QlCompositeElementType("QL_NULLIF_EXPRESSION");
  IElementType QL_NULL_EXPRESSION = new QlCompositeElementType("QL_NULL_EXPRESSION");
  IElementType QL_NUMERIC_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_NUMERIC_FUNCTION_EXPRESSION");
  IElementType QL_NUMERIC_LITERAL = new QlCompositeElementType("QL_NUMERIC_LITERAL");
  IElementType QL_OBJECT_SELECT_EXPRESSION = new QlCompositeElementType("QL_OBJECT_SELECT_EXPRESSION");
  IElementType QL_OFFSET_CLAUSE = new QlCompositeElementType("QL_OFFSET_CLAUSE");
  IElementType QL_OPERATOR_EXPRESSION = new QlCompositeElementType("QL_OPERATOR_EXPRESSION");
  IElementType QL_ORDER_BY_CLAUSE = new QlCompositeElementType("QL_ORDER_BY_CLAUSE");
  IElementType QL_OR_EXPRESSION = new QlCompositeElementType("QL_OR_EXPRESSION");
  IElementType QL_OVERLAY_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_OVERLAY_FUNCTION_EXPRESSION");
  IElementType QL_OVER_ITEM = new QlCompositeElementType("QL_OVER_ITEM");
  IElementType QL_PARENTHESIZED_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_PARENTHESIZED_ARITHMETIC_EXPRESSION");
  IElementType QL_PARENTHESIZED_NOT_EXPRESSION = new QlCompositeElementType("QL_PARENTHESIZED_NOT_EXPRESSION");
  IElementType QL_PARTITION_BY_CLAUSE = new QlCompositeElementType("QL_PARTITION_BY_CLAUSE");
  /**
   * Each composite ending in _FUNC (QL_CUME_DIST_FUNC, QL_DENSE_RANK_FUNC, QL_MODE_FUNC, the
   * percentile types here and QL_RANK_FUNC) has a token of the same stem without the suffix.
   * Factory.createElement handles only the composite. A node typed with the token, such as
   * QL_RANK, fails every branch and throws.
   */
  IElementType QL_PERCENTILE_CONT_FUNC = new QlCompositeElementType("QL_PERCENTILE_CONT_FUNC");
  IElementType QL_PERCENTILE_DISC_FUNC = new QlCompositeElementType("QL_PERCENTILE_DISC_FUNC");
  IElementType QL_PERCENT_RANK_FUNC = new QlCompositeElementType("QL_PERCENT_RANK_FUNC");
  IElementType QL_PLUS_MINUS_EXPRESSION = new QlCompositeElementType("QL_PLUS_MINUS_EXPRESSION");
  /**
   * QL_QUERY_EXPRESSION, QL_SUBQUERY_CONCAT_EXPRESSION and QL_UNION_INTERSECT_EXCEPT_EXPRESSION
   * are three distinct composites with three classes. The words UNION, INTERSECT and EXCEPT are
   * separate token types again.
   */
  IElementType QL_QUERY_EXPRESSION = new QlCompositeElementType("QL_QUERY_EXPRESSION");
  IElementType QL_RANK_FUNC = new QlCompositeElementType("QL_RANK_FUNC");
  IElementType QL_REFERENCE_EXPRESSION = new QlCompositeElementType("QL_REFERENCE_EXPRESSION");
  IElementType QL_ROWS_BETWEEN_CLAUSE = new QlCompositeElementType("QL_ROWS_BETWEEN_CLAUSE");
  IElementType QL_ROW_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_ROW_CONSTRUCTOR_EXPRESSION");
  IElementType QL_SELECT_CLAUSE = new QlCompositeElementType("QL_SELECT_CLAUSE");
  IElementType QL_SELECT_STATEMENT = new QlCompositeElementType("QL_SELECT_STATEMENT");
  IElementType QL_SET_ASSIGNMENT = new QlCompositeElementType("QL_SET_ASSIGNMENT");
  IElementType QL_SET_CLAUSE = new QlCompositeElementType("QL_SET_CLAUSE");
  IElementType QL_SIMPLE_COND_EXPRESSION = new QlCompositeElementType("QL_SIMPLE_COND_EXPRESSION");
  IElementType QL_SIMPLE_SELECT_CLAUSE = new QlCompositeElementType("QL_SIMPLE_SELECT_CLAUSE");
  IElementType QL_SQL_EXPRESSION = new QlCompositeElementType("QL_SQL_EXPRESSION");
  /**
   * QL_STATEMENT is a general statement type, distinct from the four specific statement types, so
   * a node of QL_SELECT_STATEMENT does not match it.
   */
  IElementType QL_STATEMENT = new QlCompositeElementType("QL_STATEMENT");
  IElementType QL_STRING_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_STRING_FUNCTION_EXPRESSION");
  IElementType QL_STRING_LITERAL = new QlCompositeElementType("QL_STRING_LITERAL");
  IElementType QL_SUBQUERY_CONCAT_EXPRESSION = new QlCompositeElementType("QL_SUBQUERY_CONCAT_EXPRESSION");
  IElementType QL_SUBTYPE = new QlCompositeElementType("QL_SUBTYPE");
  IElementType QL_TABLE_EXPRESSION = new QlCompositeElementType("QL_TABLE_EXPRESSION");
  IElementType QL_THEN_CLAUSE = new QlCompositeElementType("QL_THEN_CLAUSE");
  IElementType QL_TREAT_EXPRESSION = new QlCompositeElementType("QL_TREAT_EXPRESSION");
  IElementType QL_TRUNC_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_TRUNC_FUNCTION_EXPRESSION");
  IElementType QL_TYPE_EXPRESSION = new QlCompositeElementType("QL_TYPE_EXPRESSION");
  IElementType QL_UNARY_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_UNARY_ARITHMETIC_EXPRESSION");
  IElementType QL_UNION_INTERSECT_EXCEPT_EXPRESSION = new QlCompositeElementType("QL_UNION_INTERSECT_EXCEPT_EXPRESSION");
  IElementType QL_UPDATE_CLAUSE = new QlCompositeElementType("QL_UPDATE_CLAUSE");
  IElementType QL_UPDATE_STATEMENT = new QlCompositeElementType("QL_UPDATE_STATEMENT");
  IElementType QL_VALUES_LIST = new QlCompositeElementType("QL_VALUES_LIST");
  IElementType QL_WHEN_CLAUSE = new QlCompositeElementType("QL_WHEN_CLAUSE");
  IElementType QL_WHERE_CLAUSE = new QlCompositeElementType("QL_WHERE_CLAUSE");

  /**
   * Token types, 252 of them, sorted by field name in the same character-code order as the
   * composites. Keyword tokens take the keyword without the QL_ prefix as their debug name.
   * Operator and punctuation tokens take the symbol itself, and QL_NUMBER and QL_STRING use
   * lower-case words. Every one of them is a distinct object, even where two names differ only by
   * a suffix.
   */
  IElementType QL_ABS = new QlTokenType("ABS");
  IElementType QL_ACOS = new QlTokenType("ACOS");
  IElementType QL_ALL = new QlTokenType("ALL");
  IElementType QL_AND = new QlTokenType("AND");
  IElementType QL_ANY = new QlTokenType("ANY");
  /**
   * Each ARRAY_ token that follows is a separate type. The composites QL_ARRAY_FUNCTION_EXPRESSION
   * and QL_ARRAY_ITEM_EXPRESSION are what Factory.createElement handles. Suffix variants such as
   * ARRAY_CONTAINS and ARRAY_CONTAINS_NULLABLE, or ARRAY_POSITION, ARRAY_POSITIONS and
   * ARRAY_POSITIONS_LIST, are distinct objects, so a check for the shorter name does not cover the
   * longer ones.
   */
  IElementType QL_ARRAY = new QlTokenType("ARRAY");
  IElementType QL_ARRAY_AGG = new QlTokenType("ARRAY_AGG");
  IElementType QL_ARRAY_APPEND = new QlTokenType("ARRAY_APPEND");
  IElementType QL_ARRAY_CONCAT = new QlTokenType("ARRAY_CONCAT");
  IElementType QL_ARRAY_CONTAINS = new QlTokenType("ARRAY_CONTAINS");
  IElementType QL_ARRAY_CONTAINS_NULLABLE = new QlTokenType("ARRAY_CONTAINS_NULLABLE");
  IElementType QL_ARRAY_FILL = new QlTokenType("ARRAY_FILL");
  IElementType QL_ARRAY_FILL_LIST = new QlTokenType("ARRAY_FILL_LIST");
  IElementType QL_ARRAY_GET = new QlTokenType("ARRAY_GET");
  IElementType QL_ARRAY_LENGTH = new QlTokenType("ARRAY_LENGTH");
  IElementType QL_ARRAY_LIST = new QlTokenType("ARRAY_LIST");
  IElementType QL_ARRAY_OVERLAPS = new QlTokenType("ARRAY_OVERLAPS");
  IElementType QL_ARRAY_OVERLAPS_NULLABLE = new QlTokenType("ARRAY_OVERLAPS_NULLABLE");
  IElementType QL_ARRAY_POSITION = new QlTokenType("ARRAY_POSITION");
  IElementType QL_ARRAY_POSITIONS = new QlTokenType("ARRAY_POSITIONS");
  IElementType QL_ARRAY_POSITIONS_LIST = new QlTokenType("ARRAY_POSITIONS_LIST");
  IElementType QL_ARRAY_PREPEND = new QlTokenType("ARRAY_PREPEND");
  IElementType QL_ARRAY_REMOVE = new QlTokenType("ARRAY_REMOVE");
  IElementType QL_ARRAY_REMOVE_INDEX = new QlTokenType("ARRAY_REMOVE_INDEX");
  IElementType QL_ARRAY_REPLACE = new QlTokenType("ARRAY_REPLACE");
  IElementType QL_ARRAY_SET = new QlTokenType("ARRAY_SET");
  IElementType QL_ARRAY_SLICE = new QlTokenType("ARRAY_SLICE");
  IElementType QL_ARRAY_TO_STRING = new QlTokenType("ARRAY_TO_STRING");
  IElementType QL_ARRAY_TRIM = new QlTokenType("ARRAY_TRIM");
  IElementType QL_AS = new QlTokenType("AS");
  IElementType QL_ASC = new QlTokenType("ASC");
  IElementType QL_ASIN = new QlTokenType("ASIN");
  IElementType QL_ATAN = new QlTokenType("ATAN");
  IElementType QL_ATAN2 = new QlTokenType("ATAN2");
  IElementType QL_AVG = new QlTokenType("AVG");
  IElementType QL_BETWEEN = new QlTokenType("BETWEEN");
  IElementType QL_BOTH = new QlTokenType("BOTH");
  IElementType QL_BREADTH = new QlTokenType("BREADTH");
  IElementType QL_BY = new QlTokenType("BY");
  IElementType QL_CASE = new QlTokenType("CASE");
  IElementType QL_CAST = new QlTokenType("CAST");
  IElementType QL_CEILING = new QlTokenType("CEILING");
  IElementType QL_CLASS = new QlTokenType("CLASS");
  IElementType QL_COALESCE = new QlTokenType("COALESCE");
  IElementType QL_COLLATE = new QlTokenType("COLLATE");
  /**
   * Punctuation tokens are named after the character they stand for, and each debug name is that
   * single character.
   */
  IElementType QL_COLON = new QlTokenType(":");
  IElementType QL_COLUMN = new QlTokenType("COLUMN");
  IElementType QL_COMMA = new QlTokenType(",");
  IElementType QL_CONCAT = new QlTokenType("CONCAT");
  IElementType QL_CONFLICT = new QlTokenType("CONFLICT");
  IElementType QL_CONSTRAINT = new QlTokenType("CONSTRAINT");
  IElementType QL_COS = new QlTokenType("COS");
  IElementType QL_COSH = new QlTokenType("COSH");
  IElementType QL_COUNT = new QlTokenType("COUNT");
  IElementType QL_CROSS = new QlTokenType("CROSS");
  IElementType QL_CUME_DIST = new QlTokenType("CUME_DIST");
  IElementType QL_CURRENT = new QlTokenType("CURRENT");
  /**
   * QL_CURRENT and the three CURRENT_ tokens are four separate types, so a check for QL_CURRENT
   * does not match QL_CURRENT_DATE, QL_CURRENT_TIME or QL_CURRENT_TIMESTAMP.
   */
  IElementType QL_CURRENT_DATE = new QlTokenType("CURRENT_DATE");
  IElementType QL_CURRENT_TIME = new QlTokenType("CURRENT_TIME");
  IElementType QL_CURRENT_TIMESTAMP = new QlTokenType("CURRENT_TIMESTAMP");
  IElementType QL_CYCLE = new QlTokenType("CYCLE");
  IElementType QL_DATE = new QlTokenType("DATE");
  IElementType QL_DATETIME = new QlTokenType("DATETIME");
  IElementType QL_DATE_TRUNC = new QlTokenType("DATE_TRUNC");
  IElementType QL_DAY = new QlTokenType("DAY");
  IElementType QL_DEFAULT = new QlTokenType("DEFAULT");
  IElementType QL_DEGREES = new QlTokenType("DEGREES");
  IElementType QL_DELETE = new QlTokenType("DELETE");
  IElementType QL_DENSE_RANK = new QlTokenType("DENSE_RANK");
  IElementType QL_DEPTH = new QlTokenType("DEPTH");
  IElementType QL_DESC = new QlTokenType("DESC");
  IElementType QL_DISTINCT = new QlTokenType("DISTINCT");
  IElementType QL_DO = new QlTokenType("DO");
  IElementType QL_DOLLAR = new QlTokenType("$");
  IElementType QL_DOT = new QlTokenType(".");
  IElementType QL_ELEMENTS = new QlTokenType("ELEMENTS");
  IElementType QL_ELSE = new QlTokenType("ELSE");
  /**
   * QL_EL_PARAMETER is a token type, while QL_INPUT_PARAMETER above is a composite type with its
   * own implementation class, so a check for one does not cover the other.
   */
  IElementType QL_EL_PARAMETER = new QlTokenType("#{..}");
  IElementType QL_EMPTY = new QlTokenType("EMPTY");
  IElementType QL_END = new QlTokenType("END");
  IElementType QL_ENTRY = new QlTokenType("ENTRY");
  IElementType QL_ESCAPE = new QlTokenType("ESCAPE");
  IElementType QL_EVERY = new QlTokenType("EVERY");
  IElementType QL_EXCEPT = new QlTokenType("EXCEPT");
  IElementType QL_EXISTS = new QlTokenType("EXISTS");
  IElementType QL_EXP = new QlTokenType("EXP");
  IElementType QL_EXTRACT = new QlTokenType("EXTRACT");
  IElementType QL_FALSE = new QlTokenType("FALSE");
  IElementType QL_FETCH = new QlTokenType("FETCH");
  IElementType QL_FILTER = new QlTokenType("FILTER");
  IElementType QL_FIRST = new QlTokenType("FIRST");
  IElementType QL_FLOOR = new QlTokenType("FLOOR");
  IElementType QL_FOLLOWING = new QlTokenType("FOLLOWING");
  IElementType QL_FORMAT = new QlTokenType("FORMAT");
  IElementType QL_FROM = new QlTokenType("FROM");
  IElementType QL_FULL = new QlTokenType("FULL");
  IElementType QL_FUNC = new QlTokenType("FUNC");
  IElementType QL_FUNCTION = new QlTokenType("FUNCTION");
  IElementType QL_GREATEST = new QlTokenType("GREATEST");
  IElementType QL_GROUP = new QlTokenType("GROUP");
  IElementType QL_HAVING = new QlTokenType("HAVING");
  IElementType QL_HOUR = new QlTokenType("HOUR");
  /**
   * The token QL_ID is distinct from the composite QL_IDENTIFIER and from
   * QL_ID_OR_VERSION_FUNCTION_EXPRESSION. Comparing a node against QL_ID never matches
   * QL_IDENTIFIER nodes, and the reverse holds too.
   */
  IElementType QL_ID = new QlTokenType("ID");
  IElementType QL_ILIKE = new QlTokenType("ILIKE");
  IElementType QL_IN = new QlTokenType("IN");
  IElementType QL_INDEX = new QlTokenType("INDEX");
  IElementType QL_INDICES = new QlTokenType("INDICES");
  IElementType QL_INNER = new QlTokenType("INNER");
  IElementType QL_INSERT = new QlTokenType("INSERT");
  IElementType QL_INSTANT = new QlTokenType("INSTANT");
  IElementType QL_INTERSECT = new QlTokenType("INTERSECT");
  IElementType QL_INTO = new QlTokenType("INTO");
  IElementType QL_IS = new QlTokenType("IS");
  IElementType QL_JOIN = new QlTokenType("JOIN");
  IElementType QL_KEY = new QlTokenType("KEY");
  IElementType QL_LAST = new QlTokenType("LAST");
  IElementType QL_LATERAL = new QlTokenType("LATERAL");
  IElementType QL_LEADING = new QlTokenType("LEADING");
  IElementType QL_LEAST = new QlTokenType("LEAST");
  IElementType QL_LEFT = new QlTokenType("LEFT");
  IElementType QL_LEFT_BRACE = new QlTokenType("{");
  IElementType QL_LEFT_BRACKET = new QlTokenType("[");
  IElementType QL_LEFT_PAREN = new QlTokenType("(");
  IElementType QL_LENGTH = new QlTokenType("LENGTH");
  IElementType QL_LIKE = new QlTokenType("LIKE");
  IElementType QL_LIMIT = new QlTokenType("LIMIT");
  IElementType QL_LIST = new QlTokenType("LIST");
  /**
   * A token, so a node typed QL_LISTAGG that reaches Factory.createElement throws rather than
   * producing QlListAggImpl; only QL_LIST_AGG produces that class.
   */
  IElementType QL_LISTAGG = new QlTokenType("LISTAGG");
  IElementType QL_LN = new QlTokenType("LN");
  IElementType QL_LOCAL = new QlTokenType("LOCAL");
  /**
   * QL_LOCAL and the three LOCAL_ tokens are separate types, in the same way as the CURRENT_ group
   * above.
   */
  IElementType QL_LOCAL_DATE = new QlTokenType("LOCAL_DATE");
  IElementType QL_LOCAL_DATETIME = new QlTokenType("LOCAL_DATETIME");
  IElementType QL_LOCAL_TIME = new QlTokenType("LOCAL_TIME");
  IElementType QL_LOCATE = new QlTokenType("LOCATE");
  IElementType QL_LOG = new QlTokenType("LOG");
  IElementType QL_LOG10 = new QlTokenType("LOG10");
  IElementType QL_LOWER = new QlTokenType("LOWER");
  IElementType QL_MAP = new QlTokenType("MAP");
  IElementType QL_MATERIALIZED = new QlTokenType("MATERIALIZED");
  IElementType QL_MAX = new QlTokenType("MAX");
  /**
   * QL_MAX, QL_MAXELEMENT and QL_MAXINDEX are three separate token types, so tests on QL_MAX do
   * not see the other two. The MIN trio below works the same way.
   */
  IElementType QL_MAXELEMENT = new QlTokenType("MAXELEMENT");
  IElementType QL_MAXINDEX = new QlTokenType("MAXINDEX");
  IElementType QL_MEMBER = new QlTokenType("MEMBER");
  IElementType QL_MIN = new QlTokenType("MIN");
  IElementType QL_MINELEMENT = new QlTokenType("MINELEMENT");
  IElementType QL_MININDEX = new QlTokenType("MININDEX");
  IElementType QL_MINUTE = new QlTokenType("MINUTE");
  IElementType QL_MOD = new QlTokenType("MOD");
  IElementType QL_MODE = new QlTokenType("MODE");
  IElementType QL_MONTH = new QlTokenType("MONTH");
  IElementType QL_NEW = new QlTokenType("NEW");
  IElementType QL_NEXT = new QlTokenType("NEXT");
  IElementType QL_NO = new QlTokenType("NO");
  IElementType QL_NOT = new QlTokenType("NOT");
  IElementType QL_NOTHING = new QlTokenType("NOTHING");
  IElementType QL_NULL = new QlTokenType("NULL");
  IElementType QL_NULLIF = new QlTokenType("NULLIF");
  IElementType QL_NULLS = new QlTokenType("NULLS");
  /**
   * Its lower-case debug name sets it apart from the upper-case keyword names around it. It is a
   * different object from QL_NUMERIC and from the composite QL_NUMERIC_LITERAL.
   */
  IElementType QL_NUMBER = new QlTokenType("number");
  IElementType QL_NUMERIC = new QlTokenType("NUMERIC");
  IElementType QL_OBJECT = new QlTokenType("OBJECT");
  IElementType QL_OF = new QlTokenType("OF");
  IElementType QL_OFFSET = new QlTokenType("OFFSET");
  /**
   * QL_OFFSET_DATETIME is one token that shares a stem with QL_OFFSET. The two never match each
   * other, and neither matches the composite QL_OFFSET_CLAUSE.
   */
  IElementType QL_OFFSET_DATETIME = new QlTokenType("OFFSET_DATETIME");
  IElementType QL_ON = new QlTokenType("ON");
  IElementType QL_ONLY = new QlTokenType("ONLY");
  IElementType QL_OPERATOR = new QlTokenType("OPERATOR");
  /**
   * QL_OP_CONCAT is the || symbol token. The word form is the separate keyword token QL_CONCAT,
   * and the composite QL_CONCAT_FUNCTION_EXPRESSION is a third object.
   */
  IElementType QL_OP_CONCAT = new QlTokenType("||");
  IElementType QL_OP_DIV = new QlTokenType("/");
  /**
   * QL_OP_EQ (=) and QL_OP_HQL_EQ (==) are separate types, as are QL_OP_NE (<>) and QL_OP_HQL_NE
   * (!=). Code that deals with equality or inequality must test both members of each pair. A check
   * against QL_OP_EQ alone will not match a token typed QL_OP_HQL_EQ.
   */
  IElementType QL_OP_EQ = new QlTokenType("=");
  IElementType QL_OP_GE = new QlTokenType(">=");
  IElementType QL_OP_GT = new QlTokenType(">");
  IElementType QL_OP_HQL_EQ = new QlTokenType("==");
  IElementType QL_OP_HQL_NE = new QlTokenType("!=");
  IElementType QL_OP_LE = new QlTokenType("<=");
  IElementType QL_OP_LT = new QlTokenType("<");
  IElementType QL_OP_MINUS = new QlTokenType("-");
  IElementType QL_OP_MUL = new QlTokenType("*");
  IElementType QL_OP_NE = new QlTokenType("<>");
  IElementType QL_OP_PLUS = new QlTokenType("+");
  IElementType QL_OR = new QlTokenType("OR");
  IElementType QL_ORDER = new QlTokenType("ORDER");
  IElementType QL_OUTER = new QlTokenType("OUTER");
  IElementType QL_OVER = new QlTokenType("OVER");
  IElementType QL_OVERLAY = new QlTokenType("OVERLAY");
  IElementType QL_PAD = new QlTokenType("PAD");
  IElementType QL_PARTITION = new QlTokenType("PARTITION");
  IElementType QL_PERCENT = new QlTokenType("%");
  IElementType QL_PERCENTILE_CONT = new QlTokenType("PERCENTILE_CONT");
  IElementType QL_PERCENTILE_DISC = new QlTokenType("PERCENTILE_DISC");
  IElementType QL_PERCENT_RANK = new QlTokenType("PERCENT_RANK");
  IElementType QL_PLACING = new QlTokenType("PLACING");
  IElementType QL_POSITION = new QlTokenType("POSITION");
  IElementType QL_POWER = new QlTokenType("POWER");
  IElementType QL_PRECEDING = new QlTokenType("PRECEDING");
  IElementType QL_PROPERTIES = new QlTokenType("PROPERTIES");
  IElementType QL_QUEST = new QlTokenType("?");
  IElementType QL_RADIANT = new QlTokenType("RADIANT");
  IElementType QL_RANK = new QlTokenType("RANK");
  IElementType QL_REPLACE = new QlTokenType("REPLACE");
  IElementType QL_RIGHT = new QlTokenType("RIGHT");
  IElementType QL_RIGHT_BRACE = new QlTokenType("}");
  IElementType QL_RIGHT_BRACKET = new QlTokenType("]");
  IElementType QL_RIGHT_PAREN = new QlTokenType(")");
  IElementType QL_ROUND = new QlTokenType("ROUND");
  IElementType QL_ROW = new QlTokenType("ROW");
  IElementType QL_ROWS = new QlTokenType("ROWS");
  IElementType QL_SEARCH = new QlTokenType("SEARCH");
  IElementType QL_SECOND = new QlTokenType("SECOND");
  IElementType QL_SELECT = new QlTokenType("SELECT");
  IElementType QL_SEMICOLON = new QlTokenType(";");
  IElementType QL_SET = new QlTokenType("SET");
  IElementType QL_SIGN = new QlTokenType("SIGN");
  IElementType QL_SIN = new QlTokenType("SIN");
  IElementType QL_SINH = new QlTokenType("SINH");
  IElementType QL_SIZE = new QlTokenType("SIZE");
  IElementType QL_SOME = new QlTokenType("SOME");
  IElementType QL_SQL = new QlTokenType("SQL");
  IElementType QL_SQRT = new QlTokenType("SQRT");
  /**
   * The second lower-case token name. It is distinct from the composites QL_STRING_LITERAL and
   * QL_STRING_FUNCTION_EXPRESSION, so a test on one does not match the others.
   */
  IElementType QL_STRING = new QlTokenType("string");
  IElementType QL_SUBSTRING = new QlTokenType("SUBSTRING");
  IElementType QL_SUM = new QlTokenType("SUM");
  IElementType QL_TABLE = new QlTokenType("TABLE");
  IElementType QL_TAN = new QlTokenType("TAN");
  IElementType QL_TANH = new QlTokenType("TANH");
  IElementType QL_THEN = new QlTokenType("THEN");
  IElementType QL_TIES = new QlTokenType("TIES");
  IElementType QL_TIME = new QlTokenType("TIME");
  IElementType QL_TIMESTAMP = new QlTokenType("TIMESTAMP");
  IElementType QL_TO = new QlTokenType("TO");
  IElementType QL_TRAILING = new QlTokenType("TRAILING");
  IElementType QL_TREAT = new QlTokenType("TREAT");
  IElementType QL_TRIM = new QlTokenType("TRIM");
  IElementType QL_TRUE = new QlTokenType("TRUE");
  /**
   * QL_TRUNC and QL_TRUNCATE are separate tokens, and the composite QL_TRUNC_FUNCTION_EXPRESSION
   * is a third object. Code that accepts either spelling has to test both token constants.
   */
  IElementType QL_TRUNC = new QlTokenType("TRUNC");
  IElementType QL_TRUNCATE = new QlTokenType("TRUNCATE");
  IElementType QL_TYPE = new QlTokenType("TYPE");
  IElementType QL_UNBOUNDED = new QlTokenType("UNBOUNDED");
  IElementType QL_UNION = new QlTokenType("UNION");
  IElementType QL_UPDATE = new QlTokenType("UPDATE");
  IElementType QL_UPPER = new QlTokenType("UPPER");
  IElementType QL_USING = new QlTokenType("USING");
  IElementType QL_VALUE = new QlTokenType("VALUE");
  IElementType QL_VALUES = new QlTokenType("VALUES");
  IElementType QL_VERSION = new QlTokenType("VERSION");
  IElementType QL_VERSIONED = new QlTokenType("VERSIONED");
  IElementType QL_WHEN = new QlTokenType("WHEN");
  IElementType QL_WHERE = new QlTokenType("WHERE");
  IElementType QL_WITH = new QlTokenType("WITH");
  IElementType QL_WITHIN = new QlTokenType("WITHIN");
  IElementType QL_YEAR = new QlTokenType("YEAR");
  IElementType QL_YES = new QlTokenType("YES");

  /**
   * Nested in an interface, this class is implicitly public and static. It declares no fields and
   * only one static method, so each call depends only on the node passed in and on the final
   * constants above.
   */
  class Factory {
    /**
     * Builds the PSI element for one composite node by finding which constant the node's type is
     * and constructing the matching implementation class around that node. It never returns null:
     * every branch returns a new object, and a type with no branch throws. The node must be
     * non-null, since its type is read first. Each call makes a new object, so two calls on one
     * node give two distinct elements. Example: a node typed QL_BETWEEN_EXPRESSION fails the first
     * six comparisons, matches the seventh and yields a QlBetweenExpressionImpl.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once into a local variable, so every comparison tests the same object and
      // getElementType is not called again for each branch.
      IElementType type = node.getElementType();
      // The comparison uses == rather than equals, which works because each type is a single
      // instance held in a final field. A different object with the same debug name, such as a
      // second new QlCompositeElementType("QL_WHERE_CLAUSE"), would match no branch. At most one
      // branch can match, since all the constants are distinct objects.
      if (type == QL_AGGREGATE_COMPARATION_EXPRESSION) {
        // Each branch hands the incoming node to one implementation constructor and returns at
        // once, so no later branch is tested after a match.
        return new QlAggregateComparationExpressionImpl(node);
      }
      else if (type == QL_AGGREGATE_EXPRESSION) {
        return new QlAggregateExpressionImpl(node);
      }
      else if (type == QL_ALIAS_DEFINITION) {
        return new QlAliasDefinitionImpl(node);
      }
      else if (type == QL_AND_EXPRESSION) {
        return new QlAndExpressionImpl(node);
      }
      else if (type == QL_ARRAY_FUNCTION_EXPRESSION) {
        return new QlArrayFunctionExpressionImpl(node);
      }
      else if (type == QL_ARRAY_ITEM_EXPRESSION) {
        return new QlArrayItemExpressionImpl(node);
      }
      else if (type == QL_BETWEEN_EXPRESSION) {
        return new QlBetweenExpressionImpl(node);
      }
      else if (type == QL_BOOLEAN_LITERAL) {
        return new QlBooleanLiteralImpl(node);
      }
      else if (type == QL_CASE_EXPRESSION) {
        return new QlCaseExpressionImpl(node);
      }
      else if (type == QL_CAST_EXPRESSION) {
        return new QlCastExpressionImpl(node);
      }
      else if (type == QL_COALESCE_EXPRESSION) {
        return new QlCoalesceExpressionImpl(node);
      }
      else if (type == QL_COLLECTION_EXPRESSION) {
        return new QlCollectionExpressionImpl(node);
      }
      else if (type == QL_COLUMN_EXPRESSION) {
        return new QlColumnExpressionImpl(node);
      }
      else if (type == QL_COMPARISON_EXPRESSION) {
        return new QlComparisonExpressionImpl(node);
      }
      else if (type == QL_CONCAT_FUNCTION_EXPRESSION) {
        return new QlConcatFunctionExpressionImpl(node);
      }
      else if (type == QL_CONDITIONAL_EXPRESSION) {
        return new QlConditionalExpressionImpl(node);
      }
      else if (type == QL_CONSTRUCTOR_ARGUMENTS_LIST) {
        return new QlConstructorArgumentsListImpl(node);
      }
      else if (type == QL_CONSTRUCTOR_EXPRESSION) {
        return new QlConstructorExpressionImpl(node);
      }
      else if (type == QL_CUME_DIST_FUNC) {
        return new QlCumeDistFuncImpl(node);
      }
      else if (type == QL_DATETIME_FUNCTION_EXPRESSION) {
        return new QlDatetimeFunctionExpressionImpl(node);
      }
      else if (type == QL_DATE_TIME_LITERAL) {
        return new QlDateTimeLiteralImpl(node);
      }
      else if (type == QL_DATE_TRUNC_FUNCTION_EXPRESSION) {
        return new QlDateTruncFunctionExpressionImpl(node);
      }
      else if (type == QL_DELETE_CLAUSE) {
        return new QlDeleteClauseImpl(node);
      }
      else if (type == QL_DELETE_STATEMENT) {
        // A QL_DELETE_STATEMENT node becomes QlDeleteStatementImpl here, while QL_DELETE_CLAUSE,
        // one branch earlier, becomes QlDeleteClauseImpl.
        return new QlDeleteStatementImpl(node);
      }
      else if (type == QL_DENSE_RANK_FUNC) {
        return new QlDenseRankFuncImpl(node);
      }
      else if (type == QL_DERIVED_COLLECTION_MEMBER_DECLARATION) {
        return new QlDerivedCollectionMemberDeclarationImpl(node);
      }
      else if (type == QL_ELEMENT_EXPRESSION) {
        return new QlElementExpressionImpl(node);
      }
      else if (type == QL_ELSE_CLAUSE) {
        return new QlElseClauseImpl(node);
      }
      else if (type == QL_EXISTS_EXPRESSION) {
        return new QlExistsExpressionImpl(node);
      }
      else if (type == QL_EXPRESSION) {
        // Only a node whose type is exactly QL_EXPRESSION gets here. More specific types, such as
        // QL_EXISTS_EXPRESSION tested just before or QL_EXTRACT_EXPRESSION tested just after, have
        // their own branches and never fall through to this one.
        return new QlExpressionImpl(node);
      }
      else if (type == QL_EXTRACT_EXPRESSION) {
        return new QlExtractExpressionImpl(node);
      }
      else if (type == QL_FETCH_CLAUSE) {
        return new QlFetchClauseImpl(node);
      }
      else if (type == QL_FILTER_ITEM) {
        return new QlFilterItemImpl(node);
      }
      else if (type == QL_FORMAT_FUNCTION_EXPRESSION) {
        return new QlFormatFunctionExpressionImpl(node);
      }
      else if (type == QL_FROM_CLAUSE) {
        return new QlFromClauseImpl(node);
      }
      else if (type == QL_FUNCTION_CALL_EXPRESSION) {
        return new QlFunctionCallExpressionImpl(node);
      }
      else if (type == QL_FUNCTION_INVOCATION_EXPRESSION) {
        return new QlFunctionInvocationExpressionImpl(node);
      }
      else if (type == QL_GROUP_BY_CLAUSE) {
        return new QlGroupByClauseImpl(node);
      }
      else if (type == QL_HAVING_CLAUSE) {
        return new QlHavingClauseImpl(node);
      }
      else if (type == QL_HQL_CONFLICT_CLAUSE) {
        // The three conflict types get their own classes in consecutive branches:
        // QlHqlConflictClauseImpl, QlHqlConflictTargetImpl and QlHqlConflictUpdateActionImpl. The
        // token QL_CONFLICT has no branch.
        return new QlHqlConflictClauseImpl(node);
      }
      else if (type == QL_HQL_CONFLICT_TARGET) {
        return new QlHqlConflictTargetImpl(node);
      }
      else if (type == QL_HQL_CONFLICT_UPDATE_ACTION) {
        return new QlHqlConflictUpdateActionImpl(node);
      }
      else if (type == QL_HQL_CTE_EXPRESSION) {
        return new QlHqlCteExpressionImpl(node);
      }
      else if (type == QL_HQL_CTE_WITH_EXPRESSION) {
        return new QlHqlCteWithExpressionImpl(node);
      }
      else if (type == QL_HQL_CYCLE_CLAUSE) {
        return new QlHqlCycleClauseImpl(node);
      }
      else if (type == QL_HQL_CYCLE_IDENTIFIER) {
        return new QlHqlCycleIdentifierImpl(node);
      }
      else if (type == QL_HQL_DATETIME_TYPE_EXPRESSION) {
        return new QlHqlDatetimeTypeExpressionImpl(node);
      }
      else if (type == QL_HQL_SEARCH_CLAUSE) {
        return new QlHqlSearchClauseImpl(node);
      }
      else if (type == QL_HQL_SEARCH_SPECIFICATION) {
        return new QlHqlSearchSpecificationImpl(node);
      }
      else if (type == QL_HQL_SEARCH_SPECIFICATIONS) {
        return new QlHqlSearchSpecificationsImpl(node);
      }
      else if (type == QL_HQL_TYPE_EXPRESSION) {
        return new QlHqlTypeExpressionImpl(node);
      }
      else if (type == QL_HQL_VALUES) {
        return new QlHqlValuesImpl(node);
      }
      else if (type == QL_HQL_WHERE_STATEMENT) {
        return new QlHqlWhereStatementImpl(node);
      }
      else if (type == QL_HQL_WITH_CLAUSE) {
        return new QlHqlWithClauseImpl(node);
      }
      else if (type == QL_IDENTIFIER) {
        // Reached only for the composite QL_IDENTIFIER. A node typed with the token QL_ID fails
        // every branch and throws instead.
        return new QlIdentifierImpl(node);
      }
      else if (type == QL_ID_OR_VERSION_FUNCTION_EXPRESSION) {
        return new QlIdOrVersionFunctionExpressionImpl(node);
      }
      else if (type == QL_INDICES_EXPRESSION) {
        return new QlIndicesExpressionImpl(node);
      }
      else if (type == QL_INPUT_PARAMETER) {
        return new QlInputParameterImpl(node);
      }
      else if (type == QL_INSERT_CLAUSE) {
        return new QlInsertClauseImpl(node);
      }
      else if (type == QL_INSERT_ITEMS_LIST) {
        return new QlInsertItemsListImpl(node);
      }
      else if (type == QL_INSERT_STATEMENT) {
        return new QlInsertStatementImpl(node);
      }
      else if (type == QL_IN_EXPRESSION) {
        return new QlInExpressionImpl(node);
      }
      else if (type == QL_IN_VARIABLE_EXPRESSION) {
        return new QlInVariableExpressionImpl(node);
      }
      else if (type == QL_IS_BOOLEAN_EXPRESSION) {
        return new QlIsBooleanExpressionImpl(node);
      }
      else if (type == QL_IS_DISTINCT_EXPRESSION) {
        return new QlIsDistinctExpressionImpl(node);
      }
      else if (type == QL_IS_EMPTY_EXPRESSION) {
        return new QlIsEmptyExpressionImpl(node);
      }
      else if (type == QL_IS_NULL_EXPRESSION) {
        return new QlIsNullExpressionImpl(node);
      }
      else if (type == QL_JOIN_EXPRESSION) {
        return new QlJoinExpressionImpl(node);
      }
      else if (type == QL_KEY_VALUE_EXPRESSION) {
        return new QlKeyValueExpressionImpl(node);
      }
      else if (type == QL_LIKE_EXPRESSION) {
        return new QlLikeExpressionImpl(node);
      }
      else if (type == QL_LIMIT_CLAUSE) {
        return new QlLimitClauseImpl(node);
      }
      else if (type == QL_LIST_AGG) {
        return new QlListAggImpl(node);
      }
      else if (type == QL_LOGICAL_FUNCTION_EXPRESSION) {
        return new QlLogicalFunctionExpressionImpl(node);
      }
      else if (type == QL_MEMBER_OF_EXPRESSION) {
        return new QlMemberOfExpressionImpl(node);
      }
      else if (type == QL_MODE_FUNC) {
        return new QlModeFuncImpl(node);
      }
      else if (type == QL_MUL_DIV_EXPRESSION) {
        return new QlMulDivExpressionImpl(node);
      }
      else if (type == QL_NEW_EXPRESSION) {
        return new QlNewExpressionImpl(node);
      }
      else if (type == QL_NOT_EXPRESSION) {
        return new QlNotExpressionImpl(node);
      }
      else if (type == QL_NULLIF_EXPRESSION) {
        // NULLIF is tested before NULL because the branches follow the constant order. Since the
        // two types are different objects, swapping these branches would change only the
        // comparison count for each, by one.
        return new QlNullifExpressionImpl(node);
      }
      else if (type == QL_NULL_EXPRESSION) {
        return new QlNullExpressionImpl(node);
      }
      else if (type == QL_NUMERIC_FUNCTION_EXPRESSION) {
        return new QlNumericFunctionExpressionImpl(node);
      }
      else if (type == QL_NUMERIC_LITERAL) {
        return new QlNumericLiteralImpl(node);
      }
      else if (type == QL_OBJECT_SELECT_EXPRESSION) {
        return new QlObjectSelectExpressionImpl(node);
      }
      else if (type == QL_OFFSET_CLAUSE) {
        return new QlOffsetClauseImpl(node);
      }
      else if (type == QL_OPERATOR_EXPRESSION) {
        return new QlOperatorExpressionImpl(node);
      }
      else if (type == QL_ORDER_BY_CLAUSE) {
        return new QlOrderByClauseImpl(node);
      }
      else if (type == QL_OR_EXPRESSION) {
        return new QlOrExpressionImpl(node);
      }
      else if (type == QL_OVERLAY_FUNCTION_EXPRESSION) {
        return new QlOverlayFunctionExpressionImpl(node);
      }
      else if (type == QL_OVER_ITEM) {
        return new QlOverItemImpl(node);
      }
      else if (type == QL_PARENTHESIZED_ARITHMETIC_EXPRESSION) {
        return new QlParenthesizedArithmeticExpressionImpl(node);
      }
      else if (type == QL_PARENTHESIZED_NOT_EXPRESSION) {
        return new QlParenthesizedNotExpressionImpl(node);
      }
      else if (type == QL_PARTITION_BY_CLAUSE) {
        return new QlPartitionByClauseImpl(node);
      }
      else if (type == QL_PERCENTILE_CONT_FUNC) {
        return new QlPercentileContFuncImpl(node);
      }
      else if (type == QL_PERCENTILE_DISC_FUNC) {
        return new QlPercentileDiscFuncImpl(node);
      }
      else if (type == QL_PERCENT_RANK_FUNC) {
        return new QlPercentRankFuncImpl(node);
      }
      else if (type == QL_PLUS_MINUS_EXPRESSION) {
        return new QlPlusMinusExpressionImpl(node);
      }
      else if (type == QL_QUERY_EXPRESSION) {
        return new QlQueryExpressionImpl(node);
      }
      else if (type == QL_RANK_FUNC) {
        return new QlRankFuncImpl(node);
      }
      else if (type == QL_REFERENCE_EXPRESSION) {
        return new QlReferenceExpressionImpl(node);
      }
      else if (type == QL_ROWS_BETWEEN_CLAUSE) {
        return new QlRowsBetweenClauseImpl(node);
      }
      else if (type == QL_ROW_CONSTRUCTOR_EXPRESSION) {
        return new QlRowConstructorExpressionImpl(node);
      }
      else if (type == QL_SELECT_CLAUSE) {
        return new QlSelectClauseImpl(node);
      }
      else if (type == QL_SELECT_STATEMENT) {
        // QlSelectStatementImpl here and QlSelectClauseImpl one branch earlier are different
        // classes. QL_SIMPLE_SELECT_CLAUSE, a few branches later, gets a third class,
        // QlSimpleSelectClauseImpl.
        return new QlSelectStatementImpl(node);
      }
      else if (type == QL_SET_ASSIGNMENT) {
        return new QlSetAssignmentImpl(node);
      }
      else if (type == QL_SET_CLAUSE) {
        return new QlSetClauseImpl(node);
      }
      else if (type == QL_SIMPLE_COND_EXPRESSION) {
        return new QlSimpleCondExpressionImpl(node);
      }
      else if (type == QL_SIMPLE_SELECT_CLAUSE) {
        return new QlSimpleSelectClauseImpl(node);
      }
      else if (type == QL_SQL_EXPRESSION) {
        return new QlSqlExpressionImpl(node);
      }
      else if (type == QL_STATEMENT) {
        // QL_STATEMENT has its own class, QlStatementImpl, separate from the select, insert,
        // update and delete statement classes. A node of one of those specific types never reaches
        // this branch.
        return new QlStatementImpl(node);
      }
      else if (type == QL_STRING_FUNCTION_EXPRESSION) {
        return new QlStringFunctionExpressionImpl(node);
      }
      else if (type == QL_STRING_LITERAL) {
        return new QlStringLiteralImpl(node);
      }
      else if (type == QL_SUBQUERY_CONCAT_EXPRESSION) {
        return new QlSubqueryConcatExpressionImpl(node);
      }
      else if (type == QL_SUBTYPE) {
        return new QlSubtypeImpl(node);
      }
      else if (type == QL_TABLE_EXPRESSION) {
        return new QlTableExpressionImpl(node);
      }
      else if (type == QL_THEN_CLAUSE) {
        return new QlThenClauseImpl(node);
      }
      else if (type == QL_TREAT_EXPRESSION) {
        return new QlTreatExpressionImpl(node);
      }
      else if (type == QL_TRUNC_FUNCTION_EXPRESSION) {
        return new QlTruncFunctionExpressionImpl(node);
      }
      else if (type == QL_TYPE_EXPRESSION) {
        return new QlTypeExpressionImpl(node);
      }
      else if (type == QL_UNARY_ARITHMETIC_EXPRESSION) {
        return new QlUnaryArithmeticExpressionImpl(node);
      }
      else if (type == QL_UNION_INTERSECT_EXCEPT_EXPRESSION) {
        return new QlUnionIntersectExceptExpressionImpl(node);
      }
      else if (type == QL_UPDATE_CLAUSE) {
        return new QlUpdateClauseImpl(node);
      }
      else if (type == QL_UPDATE_STATEMENT) {
        return new QlUpdateStatementImpl(node);
      }
      else if (type == QL_VALUES_LIST) {
        return new QlValuesListImpl(node);
      }
      else if (type == QL_WHEN_CLAUSE) {
        return new QlWhenClauseImpl(node);
      }
      else if (type == QL_WHERE_CLAUSE) {
        // The last branch, reached after 125 comparisons for a QL_WHERE_CLAUSE node, the longest
        // successful path; a QL_AGGREGATE_COMPARATION_EXPRESSION node needs one. Any other type
        // also makes all 125 comparisons before the throw below. A new branch works anywhere in
        // the chain, but keeping the constant order makes a missing branch easy to spot.
        return new QlWhereClauseImpl(node);
      }
      // Reached for any type with no branch: every token type, and any
      // composite type added above without a matching branch. It throws AssertionError, which is
      // an Error rather than a checked or runtime exception, so ordinary catch (Exception e)
      // blocks let it pass. The message includes the type, whose debug name identifies the
      // constant. A null type would print as "null".
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
