/*
 * A statement builder records the statements of one block in the order they are written, and
 * buildStatementBlock copies them into an RmlStatementBlock. Nested blocks such as If, Else, init,
 * loop and incrementalize bodies each run on a fresh builder, so their statements never land in
 * this list. A rule gives each relation column a fresh variable and runs its body on a new
 * ExpressionBuilder. The init and loop members are reachable only inside an incrementalize body,
 * where init keeps a separate block and loop merges into the main one.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlAssignStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlAssignStatement.AssignOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanAssignStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBreakpointStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlCallStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIncrementalizeStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlPrintStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlUseStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.emptyBlock

/**
 * Records the statements of one block in the order they are written. It serves incrementalize
 * bodies too: init keeps its block apart, while loop and the direct statements make the loop body.
 */
class StatementBlockBuilderImpl : IncrementalizeBuilder() {
    /**
     * This list is only ever appended to, so the order of the calls is the order of the statements
     * in the built block.
     */
    private val statements = mutableListOf<RmlStatement>()
    /**
     * Only incrementalize reads this, on the builder it made for the body.
     */
    private var initBlock: RmlStatementBlock = emptyBlock

    /**
     * A fresh builder runs the lambda, so its statements form a separate block instead of joining
     * this one.
     */
    private fun block(builder: StatementBlockBuilder.() -> Unit): RmlStatementBlock =
        StatementBlockBuilderImpl().apply(builder).buildStatementBlock()

    /**
     * One fresh variable per column of the relation, in column order, then the body over them.
     */
    private fun rule(relation: RmlRelation, op: AssignOp, body: ExpressionBuilder.(List<RmlDomainType<*>>) -> RmlRelationExpression) {
        // Each rule gets its own ExpressionBuilder, so variable numbering restarts at 0 for every
        // rule: two rules over a relation with Stmt columns both use stmt0 and stmt1.
        val expressionBuilder = ExpressionBuilder()
        // Column order matters, because the i-th variable goes to the i-th column and to the i-th
        // lambda parameter.
        val variables = relation.domainTypes.map { expressionBuilder.newVariable(it) }
        // The variables exist before body runs, so the body sees them, and quantifiers inside the
        // body number on from the same counter.
        statements.add(RmlAssignStatement(relation, variables.map { it.argument }, expressionBuilder.body(variables), op))
    }

    /**
     * This adds a block that is already built as one statement, as Program does with each
     * extension's block after the routine's own statements.
     */
    override fun call(block: RmlStatementBlock) {
        statements.add(RmlCallStatement(block))
    }

    /**
     * Each typed overload unpacks the variable list into lambda parameters. assign makes an ASSIGN
     * rule, unite makes a UNITE rule and subtract makes a SUBTRACT rule.
     */
    override fun<T1: RmlDomainType<*>> assign(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>> assign(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>> assign(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>> assign(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>> assign(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>> assign(relation: RmlRelation6<T1, T2, T3, T4, T5, T6>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>, T7: RmlDomainType<*>> assign(relation: RmlRelation7<T1, T2, T3, T4, T5, T6, T7>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6, T7) -> RmlRelationExpression) =
        rule(relation, AssignOp.ASSIGN) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6, v[6] as T7) }
    override fun<T1: RmlDomainType<*>> unite(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>> unite(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>> unite(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>> unite(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>> unite(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>> unite(relation: RmlRelation6<T1, T2, T3, T4, T5, T6>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>, T7: RmlDomainType<*>> unite(relation: RmlRelation7<T1, T2, T3, T4, T5, T6, T7>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6, T7) -> RmlRelationExpression) =
        rule(relation, AssignOp.UNITE) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6, v[6] as T7) }
    override fun<T1: RmlDomainType<*>> subtract(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression) =
        rule(relation, AssignOp.SUBTRACT) { v -> builder(this, v[0] as T1) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>> subtract(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression) =
        rule(relation, AssignOp.SUBTRACT) { v -> builder(this, v[0] as T1, v[1] as T2) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>> subtract(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression) =
        rule(relation, AssignOp.SUBTRACT) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>> subtract(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression) =
        rule(relation, AssignOp.SUBTRACT) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4) }
    override fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>> subtract(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression) =
        rule(relation, AssignOp.SUBTRACT) { v -> builder(this, v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5) }

    /**
     * The body runs on its own builder. Its init calls fill that builder's initBlock, while its
     * loop calls and direct statements fill the statement list, and these become the two blocks of
     * the statement.
     */
    override fun incrementalize(relations: List<RmlRelation>, builder: IncrementalizeBuilder.() -> Unit) {
        val body = StatementBlockBuilderImpl().apply(builder)
        statements.add(RmlIncrementalizeStatement(relations, body.initBlock, body.buildStatementBlock()))
    }

    override fun init(builder: StatementBlockBuilder.() -> Unit) {
        // Repeated init calls append, so init { a }; init { b } gives the init block a, b.
        initBlock = RmlStatementBlock(initBlock.statements + block(builder).statements)
    }

    override fun loop(builder: StatementBlockBuilder.() -> Unit) {
        // The loop lambda's statements are spliced in place, so rule a, loop { b }, rule c gives
        // the loop body a, b, c.
        statements.addAll(block(builder).statements)
    }

    /**
     * The statement is added before it is returned, so a later Else fills it in place and it stays
     * where If was written.
     */
    override fun If(condition: RmlBooleanExpression, builder: StatementBlockBuilder.() -> Unit): RmlIfStatement =
        RmlIfStatement(condition, block(builder)).also { statements.add(it) }

    override fun RmlIfStatement.Else(builder: StatementBlockBuilder.() -> Unit) {
        // This replaces the whole else block, so calling Else twice keeps only the last block.
        elseBlock = block(builder)
    }

    /**
     * This only records the setting of a boolean variable as a statement; the value is not applied
     * here.
     */
    override fun assign(v: RmlBooleanVar, value: Boolean) {
        statements.add(RmlBooleanAssignStatement(v, value))
    }

    /**
     * Only the name is kept, and usedRelations counts it as used.
     */
    override fun use(relation: RmlRelation) {
        statements.add(RmlUseStatement(relation.name))
    }

    override fun print(args: List<RmlPrintStatement.PrintArgument>) {
        statements.add(RmlPrintStatement(args))
    }

    override fun breakpoint() {
        statements.add(RmlBreakpointStatement())
    }

    /**
     * toList copies the list, so statements added afterwards do not change a block that is already
     * built.
     */
    override fun buildStatementBlock(): RmlStatementBlock = RmlStatementBlock(statements.toList())
}
