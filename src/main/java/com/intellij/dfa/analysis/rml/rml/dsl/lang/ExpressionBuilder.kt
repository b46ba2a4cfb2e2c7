/*
 * Rule bodies run with an ExpressionBuilder as receiver, which turns domain values into relation
 * arguments and builds the expression tree. Every domain value it hands out is a fresh instance of
 * a domain class, whose argument is a numbered variable, a constant, an underscore or a special
 * function. Relations applied to these values become application nodes, which are checked against
 * the relation's columns as they are built. The quantifiers create their bound variables from the
 * same counter as the rule's own variables, so names stay distinct within one builder.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlCondition
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDisableSemiNaiveExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlOptionIfExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlQuantifiedExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationApplicationExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableEquivalenceExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlWhenExpr
import kotlin.reflect.KClass

/**
 * The receiver of rule bodies. It makes the values that stand for variables and constants and
 * builds the expression nodes. Each operation is served in two forms: the idiomatic one
 * (rel(a, b), some, b equivalent e) and the one that names the builder (invoke(rel, a, b),
 * getSome(), equivalent(b, e), times(a, b), ...).
 */
@RmlDslMarker
open class ExpressionBuilder {
    /**
     * This counts the variables made so far and numbers the next one. For a domain class Stmt, a
     * builder that already made stmt0 and stmt1 names its next Stmt variable stmt2.
     */
    private var variableCount = 0

    /**
     * A fresh variable of the domain, named after the domain class and a number unique in this builder.
     */
    @PublishedApi internal fun <T : RmlDomainType<*>> newVariable(domainType: KClass<T>): T =
        newValue(domainType, VariableArgument("${domainType.simpleName?.lowercase()}${variableCount++}", domainType))

    /**
     * The domain class needs a no-argument constructor. The instance gets its argument set right
     * away, so the returned value always carries the given argument.
     */
    @PublishedApi internal fun <T : RmlDomainType<*>> newValue(domainType: KClass<T>, argument: RelationArgument): T =
        domainType.java.getDeclaredConstructor().newInstance().also { it.argument = argument }

    /**
     * Any value, in any column: each read is a new underscore.
     */
    @get:JvmName("someValue")
    val some: RmlDomainType<*> get() = RmlDomainType<DomainElementType>().also { it.argument = Underscore() }
    /**
     * The property getter is renamed on the JVM so that this function can keep the name getSome.
     */
    fun getSome(): RmlDomainType<*> = some
    @get:JvmName("someCapitalised") val Some: RmlDomainType<*> get() = some

    /**
     * The domain values themselves are dropped and only their arguments reach the node. The node's
     * constructor throws RmlParseException on a wrong count, or on a column whose domain differs.
     */
    private fun application(relation: RmlRelation, arguments: List<RmlDomainType<*>>): RmlRelationExpression =
        RmlRelationApplicationExpr(relation, arguments.map { it.argument })

    /**
     * The star-projected receivers leave the argument domains unchecked at compile time; the check
     * happens when application builds the node.
     */
    operator fun RmlRelation1<*>.invoke(t1: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1))
    operator fun RmlRelation2<*, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2))
    operator fun RmlRelation3<*, *, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>, t3: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2, t3))
    operator fun RmlRelation4<*, *, *, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>, t3: RmlDomainType<*>, t4: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2, t3, t4))
    operator fun RmlRelation5<*, *, *, *, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>, t3: RmlDomainType<*>, t4: RmlDomainType<*>, t5: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2, t3, t4, t5))
    operator fun RmlRelation6<*, *, *, *, *, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>, t3: RmlDomainType<*>, t4: RmlDomainType<*>, t5: RmlDomainType<*>, t6: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2, t3, t4, t5, t6))
    operator fun RmlRelation7<*, *, *, *, *, *, *>.invoke(t1: RmlDomainType<*>, t2: RmlDomainType<*>, t3: RmlDomainType<*>, t4: RmlDomainType<*>, t5: RmlDomainType<*>, t6: RmlDomainType<*>, t7: RmlDomainType<*>): RmlRelationExpression = application(this, listOf(t1, t2, t3, t4, t5, t6, t7))

    /**
     * This form takes a relation of any arity, so a wrong number of arguments shows up only as the
     * RmlParseException thrown by the node.
     */
    operator fun invoke(relation: RmlRelation, vararg arguments: RmlDomainType<*>): RmlRelationExpression = application(relation, arguments.toList())
    /**
     * Forwards to Any, so invoke(Any, a) gives the same node as Any(a).
     */
    operator fun invoke(any: Any, vararg arguments: RmlDomainType<*>): RmlRelationExpression = any(*arguments)
    /**
     * Forwards to the invoke operator of extensible.
     */
    operator fun invoke(extensible: Extensible, value: RmlDomainType<*>): RmlRelationExpression = extensible(value)

    /**
     * These are the named forms of the operators on RmlRelationExpression, and each builds a new
     * node over the two operands.
     */
    fun times(left: RmlRelationExpression, right: RmlRelationExpression): RmlRelationExpression = left * right
    fun plus(left: RmlRelationExpression, right: RmlRelationExpression): RmlRelationExpression = left + right
    fun not(expression: RmlRelationExpression): RmlRelationExpression = !expression
    fun implies(left: RmlRelationExpression, right: RmlRelationExpression): RmlRelationExpression = left implies right

    /**
     * b equivalent e: b is true exactly where e holds.
     */
    @JvmName("equivalentTo")
    infix fun RmlDomainType<*>.equivalent(expression: RmlRelationExpression): RmlRelationExpression = RmlVariableEquivalenceExpr(argument, expression)
    /**
     * The extension above is renamed on the JVM because it compiles to the same signature as this
     * function.
     */
    fun equivalent(variable: RmlDomainType<*>, expression: RmlRelationExpression): RmlRelationExpression = variable.equivalent(expression)

    /**
     * The constant takes b's runtime class as its domain, which is the same class b was made with.
     * constFalse does the same with the false value.
     */
    fun constTrue(b: RmlDomainType<*>): RmlRelationExpression =
        RmlVariableComparisonExpr(b.argument, ConstArgument(DfaConstants.trueValue, b::class), AttributeBinOp.EQ)
    fun constFalse(b: RmlDomainType<*>): RmlRelationExpression =
        RmlVariableComparisonExpr(b.argument, ConstArgument(DfaConstants.falseValue, b::class), AttributeBinOp.EQ)

    /**
     * The reified classes become the domain list, and quantify makes one variable per class, in
     * order. The casts hold because newVariable instantiates exactly that class.
     */
    inline fun <reified T1 : RmlDomainType<*>> exist(noinline body: (T1) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.EXIST, listOf(T1::class)) { body(it[0] as T1) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>> exist(noinline body: (T1, T2) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.EXIST, listOf(T1::class, T2::class)) { body(it[0] as T1, it[1] as T2) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>> exist(noinline body: (T1, T2, T3) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.EXIST, listOf(T1::class, T2::class, T3::class)) { body(it[0] as T1, it[1] as T2, it[2] as T3) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>, reified T4 : RmlDomainType<*>> exist(noinline body: (T1, T2, T3, T4) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.EXIST, listOf(T1::class, T2::class, T3::class, T4::class)) { body(it[0] as T1, it[1] as T2, it[2] as T3, it[3] as T4) }
    inline fun <reified T1 : RmlDomainType<*>> forAll(noinline body: (T1) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.FOR_ALL, listOf(T1::class)) { body(it[0] as T1) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>> forAll(noinline body: (T1, T2) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.FOR_ALL, listOf(T1::class, T2::class)) { body(it[0] as T1, it[1] as T2) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>> forAll(noinline body: (T1, T2, T3) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.FOR_ALL, listOf(T1::class, T2::class, T3::class)) { body(it[0] as T1, it[1] as T2, it[2] as T3) }
    inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>, reified T4 : RmlDomainType<*>> forAll(noinline body: (T1, T2, T3, T4) -> RmlRelationExpression): RmlRelationExpression =
        quantify(RmlQuantifiedExpr.Quantifier.FOR_ALL, listOf(T1::class, T2::class, T3::class, T4::class)) { body(it[0] as T1, it[1] as T2, it[2] as T3, it[3] as T4) }

    @PublishedApi internal fun quantify(quantifier: RmlQuantifiedExpr.Quantifier, domainTypes: List<KClass<out RmlDomainType<*>>>,
                                        body: (List<RmlDomainType<*>>) -> RmlRelationExpression): RmlRelationExpression {
        // The variables exist before body runs, so the body can use them. They come from this
        // builder's counter, so their names differ from those of the rule's variables.
        val values = domainTypes.map { newVariable(it) }
        // The cast holds because newVariable always sets a VariableArgument.
        return RmlQuantifiedExpr(quantifier, values.map { it.argument as VariableArgument }, body(values))
    }

    /**
     * A constant of domain T: an attribute, a key, or true/false (as DfaConstants.trueValue/falseValue).
     */
    inline fun <reified T : RmlDomainType<*>> const(value: Attribute): T = _const(value, T::class)
    /**
     * A string is wrapped in an Attribute through _const.
     */
    inline fun <reified T : RmlDomainType<*>> const(value: String): T = _const(value, T::class)
    inline fun <reified T : RmlDomainType<*>> const(value: Boolean): T =
        _const(if (value) DfaConstants.trueValue else DfaConstants.falseValue, T::class)

    /**
     * These are public and take the class as a parameter because the public inline const functions
     * call them with their reified type.
     */
    fun <T : RmlDomainType<*>> _const(key: String, domainType: KClass<T>): T = _const(Attribute(key), domainType)
    fun <T : RmlDomainType<*>> _const(value: Attribute, domainType: KClass<T>): T = newValue(domainType, ConstArgument(value, domainType))

    /**
     * The number of tuples of relation, as a value of domain T.
     */
    fun <T : RmlDomainType<*>> _numOfTuples(relation: RmlRelation, domainType: KClass<T>): T =
        newValue(domainType, CustomFunction(relation.name, RmlRelNumOfTuples()))

    /**
     * The value's argument is a CurRMLIteration, not a variable or a constant.
     */
    inline fun <reified T : RmlDomainType<*>> curIteration(): T = newValue(T::class, CurRMLIteration())

    /**
     * body runs once, right here, and only its result is wrapped.
     */
    fun disableSemiNaive(body: () -> RmlRelationExpression): RmlRelationExpression = RmlDisableSemiNaiveExpr(body())

    fun order(expression: RmlRelationExpression, variable: RmlDomainType<*>, limit: Int, vararg relations: RmlRelation): RmlRelationExpression =
        expression.order(variable, limit, *relations)

    /**
     * then runs at once with this builder as receiver. The returned node's elseExpr stays null
     * until an Else call fills it.
     */
    fun If(condition: RmlRelationExpression, then: ExpressionBuilder.() -> RmlRelationExpression): RmlIfExpr = RmlIfExpr(condition, then())
    /**
     * This sets elseExpr on the same node and returns it, so If(c) { a } Else { b } makes one
     * RmlIfExpr. A second Else overwrites the first.
     */
    infix fun RmlIfExpr.Else(otherwise: ExpressionBuilder.() -> RmlRelationExpression): RmlIfExpr = also { elseExpr = otherwise() }
    infix fun RmlIfExpr.Else(otherwise: RmlRelationExpression): RmlIfExpr = also { elseExpr = otherwise }
    /**
     * Renamed on the JVM because it has the same parameters as the extension Else.
     */
    @JvmName("elseOf") fun Else(ifExpr: RmlIfExpr, otherwise: ExpressionBuilder.() -> RmlRelationExpression): RmlIfExpr = ifExpr.Else(otherwise)

    /**
     * The expression form of If on a boolean option or flag.
     */
    fun If(option: RmlBooleanExpression, then: ExpressionBuilder.() -> RmlRelationExpression): RmlOptionIfExpr = RmlOptionIfExpr(option, then())
    /**
     * This follows the same pattern as the relation If: the node is changed in place and returned.
     */
    infix fun RmlOptionIfExpr.Else(otherwise: ExpressionBuilder.() -> RmlRelationExpression): RmlOptionIfExpr = also { elseExpr = otherwise() }
    infix fun RmlOptionIfExpr.Else(otherwise: RmlRelationExpression): RmlOptionIfExpr = also { elseExpr = otherwise }
    @JvmName("elseOfOption") fun Else(ifExpr: RmlOptionIfExpr, otherwise: ExpressionBuilder.() -> RmlRelationExpression): RmlOptionIfExpr = ifExpr.Else(otherwise)

    /**
     * When { Then(c1, e1); Then(c2, e2); Then(default, e) }: the first branch whose condition holds.
     */
    fun When(branches: WhenBuilder.() -> Unit): RmlRelationExpression {
        // The branch lambda runs once and records the branches in call order.
        val builder = WhenBuilder().apply(branches)
        // This throws IllegalStateException when no Then had a null condition, so every When that
        // is built has a default.
        return RmlWhenExpr(builder.branches, builder.defaultExpr ?: throw IllegalStateException("When without a default branch"))
    }

    class WhenBuilder {
        internal val branches = mutableListOf<Pair<RmlCondition, RmlRelationExpression>>()
        internal var defaultExpr: RmlRelationExpression? = null

        /** The condition of the branch taken when no other holds. */
        val default: RmlRelationExpression? get() = null

        fun Then(condition: RmlRelationExpression?, expression: RmlRelationExpression) {
            // A null condition, which default always gives, marks the default branch, and a later
            // default replaces an earlier one. Every other branch is appended in order.
            if (condition == null) defaultExpr = expression else branches.add(RmlCondition(condition) to expression)
        }
    }
}
