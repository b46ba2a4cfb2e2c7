/*
 * A visitor over the query-language tree, where each method receives one kind of node and by
 * default forwards it to the method for a broader kind. Forwarding stops at visitCompositeElement,
 * which hands the node to visitElement inherited from PsiElementVisitor. A subclass overrides only
 * the levels it needs: overriding visitExpression, for example, sees every node whose chain passes
 * through it. A specific override that does not call super cuts off every broader method for that
 * node. The class holds no state, so results build up only in subclasses.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Each forward compiles only because the node type is a subtype of the broader method's parameter
 * type, so these chains also record the PSI type hierarchy.
 */
public class QlVisitor extends PsiElementVisitor {
  /**
   * Aggregate comparisons are routed as plain expressions, not through visitBinaryExpression.
   */
  public void visitAggregateComparationExpression(@NotNull QlAggregateComparationExpression o) {
    visitExpression(o);
  }

  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    visitExpression(o);
  }

  public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
    visitExpression(o);
  }

  /**
   * Trace for an AND node: visitAndExpression, visitBinaryExpression, visitExpression,
   * visitExpressionBase, visitCompositeElement, then visitElement. That is five forwards, so an
   * override at any of these levels sees it.
   */
  public void visitAndExpression(@NotNull QlAndExpression o) {
    visitBinaryExpression(o);
  }

  public void visitArrayFunctionExpression(@NotNull QlArrayFunctionExpression o) {
    visitExpression(o);
  }

  /**
   * Array item access is grouped with the binary operators, so a visitBinaryExpression override
   * receives it alongside AND, OR and comparisons.
   */
  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    visitBinaryExpression(o);
  }

  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    visitExpression(o);
  }

  /**
   * Shared stop for the binary-operator nodes, namely and, or, comparison, arithmetic, member-of,
   * array item and set assignment. Overriding it handles them all at once before the node
   * continues to visitExpression.
   */
  public void visitBinaryExpression(@NotNull QlBinaryExpression o) {
    visitExpression(o);
  }

  public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
    visitExpression(o);
  }

  public void visitCaseExpression(@NotNull QlCaseExpression o) {
    visitExpression(o);
  }

  public void visitCastExpression(@NotNull QlCastExpression o) {
    visitExpression(o);
  }

  public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
    visitExpression(o);
  }

  public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
    visitExpression(o);
  }

  public void visitColumnExpression(@NotNull QlColumnExpression o) {
    visitExpression(o);
  }

  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    visitBinaryExpression(o);
  }

  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    visitExpression(o);
  }

  public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
    visitExpression(o);
  }

  /**
   * Constructor argument lists skip visitExpression and go straight to visitCompositeElement. An
   * expression-level override will not see the list node itself.
   */
  public void visitConstructorArgumentsList(@NotNull QlConstructorArgumentsList o) {
    visitCompositeElement(o);
  }

  public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
    visitExpression(o);
  }

  /**
   * The window and ordered-set functions here (cume_dist, dense_rank, rank, percent_rank,
   * percentile_cont, percentile_disc, mode, listagg) bypass visitExpression entirely. Code that
   * must handle every function call has to override these separately or work at
   * visitCompositeElement.
   */
  public void visitCumeDistFunc(@NotNull QlCumeDistFunc o) {
    visitCompositeElement(o);
  }

  public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
    visitExpression(o);
  }

  public void visitDateTruncFunctionExpression(@NotNull QlDateTruncFunctionExpression o) {
    visitExpression(o);
  }

  public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
    visitExpression(o);
  }

  /**
   * Clause nodes such as this one join the visitClause chain, which is kept separate from
   * expressions and statements.
   */
  public void visitDeleteClause(@NotNull QlDeleteClause o) {
    visitClause(o);
  }

  /**
   * Statement nodes share visitStatement, so one override there covers delete, insert, select,
   * update and the where-statement node.
   */
  public void visitDeleteStatement(@NotNull QlDeleteStatement o) {
    visitStatement(o);
  }

  public void visitDenseRankFunc(@NotNull QlDenseRankFunc o) {
    visitCompositeElement(o);
  }

  public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitElementExpression(@NotNull QlElementExpression o) {
    visitExpression(o);
  }

  public void visitElseClause(@NotNull QlElseClause o) {
    visitClause(o);
  }

  public void visitExistsExpression(@NotNull QlExistsExpression o) {
    visitExpression(o);
  }

  /**
   * Hub for most expression kinds. Everything routed here continues to visitExpressionBase, so an
   * override that returns without calling super hides these nodes from broader levels.
   */
  public void visitExpression(@NotNull QlExpression o) {
    visitExpressionBase(o);
  }

  public void visitExtractExpression(@NotNull QlExtractExpression o) {
    visitExpression(o);
  }

  public void visitFetchClause(@NotNull QlFetchClause o) {
    visitClause(o);
  }

  public void visitFilterItem(@NotNull QlFilterItem o) {
    visitCompositeElement(o);
  }

  public void visitFormatFunctionExpression(@NotNull QlFormatFunctionExpression o) {
    visitExpression(o);
  }

  public void visitFromClause(@NotNull QlFromClause o) {
    visitClause(o);
  }

  public void visitFunctionCallExpression(@NotNull QlFunctionCallExpression o) {
    visitExpression(o);
  }

  public void visitFunctionInvocationExpression(@NotNull QlFunctionInvocationExpression o) {
    visitExpression(o);
  }

  public void visitGroupByClause(@NotNull QlGroupByClause o) {
    visitClause(o);
  }

  public void visitHavingClause(@NotNull QlHavingClause o) {
    visitClause(o);
  }

  public void visitHqlConflictClause(@NotNull QlHqlConflictClause o) {
    visitClause(o);
  }

  public void visitHqlConflictTarget(@NotNull QlHqlConflictTarget o) {
    visitCompositeElement(o);
  }

  public void visitHqlConflictUpdateAction(@NotNull QlHqlConflictUpdateAction o) {
    visitCompositeElement(o);
  }

  public void visitHqlCteExpression(@NotNull QlHqlCteExpression o) {
    visitExpression(o);
  }

  public void visitHqlCteWithExpression(@NotNull QlHqlCteWithExpression o) {
    visitExpression(o);
  }

  public void visitHqlCycleClause(@NotNull QlHqlCycleClause o) {
    visitClause(o);
  }

  public void visitHqlCycleIdentifier(@NotNull QlHqlCycleIdentifier o) {
    visitCompositeElement(o);
  }

  public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
    visitExpression(o);
  }

  public void visitHqlSearchClause(@NotNull QlHqlSearchClause o) {
    visitClause(o);
  }

  public void visitHqlSearchSpecification(@NotNull QlHqlSearchSpecification o) {
    visitCompositeElement(o);
  }

  public void visitHqlSearchSpecifications(@NotNull QlHqlSearchSpecifications o) {
    visitCompositeElement(o);
  }

  public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
    visitExpression(o);
  }

  public void visitHqlValues(@NotNull QlHqlValues o) {
    visitCompositeElement(o);
  }

  /**
   * Although its name resembles a clause, this node is routed as a statement, not through
   * visitClause.
   */
  public void visitHqlWhereStatement(@NotNull QlHqlWhereStatement o) {
    visitStatement(o);
  }

  public void visitHqlWithClause(@NotNull QlHqlWithClause o) {
    visitClause(o);
  }

  public void visitIdOrVersionFunctionExpression(@NotNull QlIdOrVersionFunctionExpression o) {
    visitExpression(o);
  }

  /**
   * Identifiers go directly to visitCompositeElement. They are not expressions to this visitor, so
   * reference expressions and identifiers reach different methods.
   */
  public void visitIdentifier(@NotNull QlIdentifier o) {
    visitCompositeElement(o);
  }

  public void visitInExpression(@NotNull QlInExpression o) {
    visitExpression(o);
  }

  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    visitExpression(o);
  }

  public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
    visitExpression(o);
  }

  public void visitInputParameter(@NotNull QlInputParameter o) {
    visitExpression(o);
  }

  public void visitInsertClause(@NotNull QlInsertClause o) {
    visitClause(o);
  }

  public void visitInsertItemsList(@NotNull QlInsertItemsList o) {
    visitCompositeElement(o);
  }

  public void visitInsertStatement(@NotNull QlInsertStatement o) {
    visitStatement(o);
  }

  public void visitIsBooleanExpression(@NotNull QlIsBooleanExpression o) {
    visitExpression(o);
  }

  public void visitIsDistinctExpression(@NotNull QlIsDistinctExpression o) {
    visitExpression(o);
  }

  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    visitExpression(o);
  }

  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    visitExpression(o);
  }

  public void visitJoinExpression(@NotNull QlJoinExpression o) {
    visitExpression(o);
  }

  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    visitExpression(o);
  }

  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    visitExpression(o);
  }

  public void visitLimitClause(@NotNull QlLimitClause o) {
    visitClause(o);
  }

  public void visitListAgg(@NotNull QlListAgg o) {
    visitCompositeElement(o);
  }

  public void visitLogicalFunctionExpression(@NotNull QlLogicalFunctionExpression o) {
    visitExpression(o);
  }

  /**
   * Member-of tests are treated as binary expressions, unlike in, like and between, which go
   * straight to visitExpression.
   */
  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    visitBinaryExpression(o);
  }

  public void visitModeFunc(@NotNull QlModeFunc o) {
    visitCompositeElement(o);
  }

  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    visitBinaryExpression(o);
  }

  public void visitNewExpression(@NotNull QlNewExpression o) {
    visitExpression(o);
  }

  public void visitNotExpression(@NotNull QlNotExpression o) {
    visitExpression(o);
  }

  public void visitNullExpression(@NotNull QlNullExpression o) {
    visitExpression(o);
  }

  public void visitNullifExpression(@NotNull QlNullifExpression o) {
    visitExpression(o);
  }

  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    visitExpression(o);
  }

  public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
    visitExpression(o);
  }

  public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
    visitExpression(o);
  }

  public void visitOffsetClause(@NotNull QlOffsetClause o) {
    visitClause(o);
  }

  public void visitOperatorExpression(@NotNull QlOperatorExpression o) {
    visitExpression(o);
  }

  public void visitOrExpression(@NotNull QlOrExpression o) {
    visitBinaryExpression(o);
  }

  public void visitOrderByClause(@NotNull QlOrderByClause o) {
    visitClause(o);
  }

  public void visitOverItem(@NotNull QlOverItem o) {
    visitCompositeElement(o);
  }

  public void visitOverlayFunctionExpression(@NotNull QlOverlayFunctionExpression o) {
    visitExpression(o);
  }

  public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitParenthesizedNotExpression(@NotNull QlParenthesizedNotExpression o) {
    visitExpression(o);
  }

  public void visitPartitionByClause(@NotNull QlPartitionByClause o) {
    visitClause(o);
  }

  public void visitPercentRankFunc(@NotNull QlPercentRankFunc o) {
    visitCompositeElement(o);
  }

  public void visitPercentileContFunc(@NotNull QlPercentileContFunc o) {
    visitCompositeElement(o);
  }

  public void visitPercentileDiscFunc(@NotNull QlPercentileDiscFunc o) {
    visitCompositeElement(o);
  }

  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    visitBinaryExpression(o);
  }

  public void visitQueryExpression(@NotNull QlQueryExpression o) {
    visitExpression(o);
  }

  public void visitRankFunc(@NotNull QlRankFunc o) {
    visitCompositeElement(o);
  }

  public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
    visitExpression(o);
  }

  public void visitRowConstructorExpression(@NotNull QlRowConstructorExpression o) {
    visitExpression(o);
  }

  public void visitRowsBetweenClause(@NotNull QlRowsBetweenClause o) {
    visitClause(o);
  }

  public void visitSelectClause(@NotNull QlSelectClause o) {
    visitClause(o);
  }

  public void visitSelectStatement(@NotNull QlSelectStatement o) {
    visitStatement(o);
  }

  /**
   * A set assignment is routed as a binary expression, so a visitBinaryExpression override also
   * receives assignments from update and conflict-update clauses.
   */
  public void visitSetAssignment(@NotNull QlSetAssignment o) {
    visitBinaryExpression(o);
  }

  public void visitSetClause(@NotNull QlSetClause o) {
    visitClause(o);
  }

  public void visitSimpleCondExpression(@NotNull QlSimpleCondExpression o) {
    visitExpression(o);
  }

  /**
   * The only clause that forwards to another specific clause method. A select-clause override
   * therefore also receives simple select clauses, which then continue to visitClause.
   */
  public void visitSimpleSelectClause(@NotNull QlSimpleSelectClause o) {
    visitSelectClause(o);
  }

  public void visitSqlExpression(@NotNull QlSqlExpression o) {
    visitExpression(o);
  }

  /**
   * Statements sit one level below visitCompositeElement, with no expression stage between.
   */
  public void visitStatement(@NotNull QlStatement o) {
    visitCompositeElement(o);
  }

  public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
    visitExpression(o);
  }

  public void visitStringLiteral(@NotNull QlStringLiteral o) {
    visitExpression(o);
  }

  public void visitSubqueryConcatExpression(@NotNull QlSubqueryConcatExpression o) {
    visitExpression(o);
  }

  public void visitSubtype(@NotNull QlSubtype o) {
    visitCompositeElement(o);
  }

  public void visitTableExpression(@NotNull QlTableExpression o) {
    visitExpression(o);
  }

  public void visitThenClause(@NotNull QlThenClause o) {
    visitClause(o);
  }

  public void visitTreatExpression(@NotNull QlTreatExpression o) {
    visitExpression(o);
  }

  public void visitTruncFunctionExpression(@NotNull QlTruncFunctionExpression o) {
    visitExpression(o);
  }

  public void visitTypeExpression(@NotNull QlTypeExpression o) {
    visitExpression(o);
  }

  public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitUnionIntersectExceptExpression(@NotNull QlUnionIntersectExceptExpression o) {
    visitExpression(o);
  }

  public void visitUpdateClause(@NotNull QlUpdateClause o) {
    visitClause(o);
  }

  public void visitUpdateStatement(@NotNull QlUpdateStatement o) {
    visitStatement(o);
  }

  public void visitValuesList(@NotNull QlValuesList o) {
    visitCompositeElement(o);
  }

  public void visitWhenClause(@NotNull QlWhenClause o) {
    visitClause(o);
  }

  public void visitWhereClause(@NotNull QlWhereClause o) {
    visitClause(o);
  }

  /**
   * Common stop for every clause kind, reached directly from each clause method except the simple
   * select clause, which arrives through visitSelectClause.
   */
  public void visitClause(@NotNull QlClause o) {
    visitCompositeElement(o);
  }

  /**
   * Sits between visitExpression and visitCompositeElement. The broader parameter type lets it
   * serve as a separate hook for expression nodes.
   */
  public void visitExpressionBase(@NotNull QlExpressionBase o) {
    visitCompositeElement(o);
  }

  /**
   * Last method of this class in every chain. Every method above ends here unless an override
   * stops the chain, so this is the widest hook short of visitElement.
   */
  public void visitCompositeElement(@NotNull QlCompositeElement o) {
    visitElement(o);
  }
}
