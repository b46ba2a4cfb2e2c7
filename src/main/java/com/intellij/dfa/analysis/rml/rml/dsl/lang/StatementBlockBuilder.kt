/*
 * Declares the builder through which statement blocks are written: relation updates via assign,
 * unite and subtract, each given a lambda that receives one typed value per column and returns an
 * RmlRelationExpression, plus If/Else, boolean variables, incrementalize, use, print and
 * breakpoint. The abstract members are supplied by an implementation, which
 * StatementBlockBuilderFactory.createBuilder() returns. The concrete members only reshape their
 * arguments and forward: infix receiver forms, the vararg and list incrementalize, and
 * print/println variants that all end in print(list). buildStatementBlock() yields the resulting
 * block.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlPrintStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock

@RmlDslMarker
abstract class StatementBlockBuilder : IConditionBuilder, IPrintArgumentsBuilder {
    /**
     * Accepts an already built block, such as the result of another builder's
     * buildStatementBlock(), since both use RmlStatementBlock.
     */
    abstract fun call(block: RmlStatementBlock)
    /**
     * Each assign overload pairs a relation of one arity with a lambda whose receiver is
     * ExpressionBuilder and whose parameters are typed by the relation's columns. A lambda for
     * RmlRelation2<A, B> therefore gets (A, B), and a column-count or type mismatch is a compile
     * error.
     */
    abstract fun<T1: RmlDomainType<*>>assign(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>>assign(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>>assign(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>>assign(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>>assign(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>>assign(relation: RmlRelation6<T1, T2, T3, T4, T5, T6>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>, T7: RmlDomainType<*>>assign(relation: RmlRelation7<T1, T2, T3, T4, T5, T6, T7>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6, T7) -> RmlRelationExpression)

    /**
     * unite has the same shape as assign, with one overload per arity from one to seven columns.
     */
    abstract fun<T1: RmlDomainType<*>>unite(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>>unite(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>>unite(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>>unite(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>>unite(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>>unite(relation: RmlRelation6<T1, T2, T3, T4, T5, T6>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>, T7: RmlDomainType<*>>unite(relation: RmlRelation7<T1, T2, T3, T4, T5, T6, T7>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6, T7) -> RmlRelationExpression)

    /**
     * subtract is declared only for one to five columns, so a six- or seven-column relation cannot
     * be passed to it.
     */
    abstract fun<T1: RmlDomainType<*>>subtract(relation: RmlRelation1<T1>, builder: ExpressionBuilder.(T1) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>>subtract(relation: RmlRelation2<T1, T2>, builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>>subtract(relation: RmlRelation3<T1, T2, T3>, builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>>subtract(relation: RmlRelation4<T1, T2, T3, T4>, builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression)
    abstract fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>>subtract(relation: RmlRelation5<T1, T2, T3, T4, T5>, builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression)


    /**
     * The forms rel.assign { ... } and rel assign body, for the relations of one to six columns.
     */
    @JvmName("assignReceiver1") infix fun<T1: RmlDomainType<*>> RmlRelation1<T1>.assign(builder: ExpressionBuilder.(T1) -> RmlRelationExpression) = assign(this, builder)
    @JvmName("assignReceiver2") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>> RmlRelation2<T1, T2>.assign(builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression) = assign(this, builder)
    @JvmName("assignReceiver3") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>> RmlRelation3<T1, T2, T3>.assign(builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression) = assign(this, builder)
    @JvmName("assignReceiver4") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>> RmlRelation4<T1, T2, T3, T4>.assign(builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression) = assign(this, builder)
    @JvmName("assignReceiver5") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>> RmlRelation5<T1, T2, T3, T4, T5>.assign(builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression) = assign(this, builder)
    @JvmName("assignReceiver6") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>> RmlRelation6<T1, T2, T3, T4, T5, T6>.assign(builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression) = assign(this, builder)
    /**
     * The unite receiver forms mirror the assign ones: they are infix, forward this and the
     * lambda, and are renamed for the same JVM clash.
     */
    @JvmName("uniteReceiver1") infix fun<T1: RmlDomainType<*>> RmlRelation1<T1>.unite(builder: ExpressionBuilder.(T1) -> RmlRelationExpression) = unite(this, builder)
    @JvmName("uniteReceiver2") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>> RmlRelation2<T1, T2>.unite(builder: ExpressionBuilder.(T1, T2) -> RmlRelationExpression) = unite(this, builder)
    @JvmName("uniteReceiver3") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>> RmlRelation3<T1, T2, T3>.unite(builder: ExpressionBuilder.(T1, T2, T3) -> RmlRelationExpression) = unite(this, builder)
    @JvmName("uniteReceiver4") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>> RmlRelation4<T1, T2, T3, T4>.unite(builder: ExpressionBuilder.(T1, T2, T3, T4) -> RmlRelationExpression) = unite(this, builder)
    @JvmName("uniteReceiver5") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>> RmlRelation5<T1, T2, T3, T4, T5>.unite(builder: ExpressionBuilder.(T1, T2, T3, T4, T5) -> RmlRelationExpression) = unite(this, builder)

    /**
     * Like assign, the unite receiver forms stop at six columns, so a seven-column relation is
     * written as unite(relation) { ... }.
     */
    @JvmName("uniteReceiver6") infix fun<T1: RmlDomainType<*>, T2: RmlDomainType<*>, T3: RmlDomainType<*>, T4: RmlDomainType<*>, T5: RmlDomainType<*>, T6: RmlDomainType<*>> RmlRelation6<T1, T2, T3, T4, T5, T6>.unite(builder: ExpressionBuilder.(T1, T2, T3, T4, T5, T6) -> RmlRelationExpression) = unite(this, builder)
    /**
     * Takes the relations and a lambda with an IncrementalizeBuilder receiver; the vararg and
     * list-receiver forms both reduce to this overload.
     */
    abstract fun incrementalize(relations: List<RmlRelation>, builder: IncrementalizeBuilder.() -> Unit)
    /**
     * Vararg convenience overload that copies into a list and delegates.
     */
    fun incrementalize(vararg relations: RmlRelation, builder: IncrementalizeBuilder.() -> Unit) = incrementalize(relations.toList(), builder)
    @JvmName("incrementalizeList") fun List<RmlRelation>.incrementalize(builder: IncrementalizeBuilder.() -> Unit) = incrementalize(this, builder)

    /**
     * If returns the RmlIfStatement so that Else can be attached to it. Else is not infix and
     * returns Unit, so the form is If(c) { ... }.Else { ... } and allows only one Else.
     */
    abstract fun If(condition: RmlBooleanExpression, builder: StatementBlockBuilder.() -> Unit): RmlIfStatement
    abstract fun RmlIfStatement.Else(builder: StatementBlockBuilder.() -> Unit)

    abstract fun assign(v: RmlBooleanVar, value: Boolean)
    /**
     * This receiver form, v.assign(true), is renamed on the JVM because it would otherwise share
     * its signature with assign(v, value).
     */
    @JvmName("assignValue") fun RmlBooleanVar.assign(value: Boolean) = assign(this, value)
    abstract fun use(relation: RmlRelation)

    /**
     * Every print and println overload below ends in this list form.
     */
    abstract fun print(args: List<RmlPrintStatement.PrintArgument>)
    fun print(arg: RmlPrintStatement.PrintArgument) = print(listOf(arg))
    fun print(str: String) = print(RmlPrintStatement.PrintArgument.StringArgument(str))
    /**
     * Only the relation's name goes into the RelationArgument, not the relation object.
     */
    fun print(relation: RmlRelation) = print(RmlPrintStatement.PrintArgument.RelationArgument(relation.name))

    /**
     * The newline is appended as a separate StringArgument, so println("x") reaches print as
     * [StringArgument("x"), StringArgument("\n")].
     */
    fun println(arg: RmlPrintStatement.PrintArgument) = print(listOf(arg, RmlPrintStatement.PrintArgument.StringArgument("\n")))
    fun println(str: String) = println(RmlPrintStatement.PrintArgument.StringArgument(str))
    /**
     * These two forms rely on a .. operator that joins the value with the newline string before
     * print is called, instead of building the list directly.
     */
    fun println(relation: RmlRelation) = print(relation .. "\n")
    fun println(args: List<RmlPrintStatement.PrintArgument>) = print(args .. "\n")

    abstract fun breakpoint()

    /**
     * Yields the finished RmlStatementBlock, the same type that call accepts and that the
     * factory's findStatementBlock returns.
     */
    abstract fun buildStatementBlock(): RmlStatementBlock
}
