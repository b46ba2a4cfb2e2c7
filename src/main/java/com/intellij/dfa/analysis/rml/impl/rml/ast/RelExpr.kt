package com.intellij.dfa.analysis.rml.impl.rml.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute

/**
 * An expression of a compiled RML script: a set of tuples over its [freeNames], each name being
 * a variable bound to a domain by the script's domains pool.
 */
sealed class RelExpr {
    abstract fun accept(visitor: StmtVisitor)
    abstract val freeNames: Set<String>
}

/** The relation [relName] over the variables [names], all distinct. */
class RelExprVar(val relName: String, private val names: List<String>) : RelExpr() {
    val valuesCnt: Int get() = names.size
    fun getDomainName(i: Int): String = names[i]
    override val freeNames: Set<String> = names.toSet()
    override fun accept(visitor: StmtVisitor) = visitor.visitVar(this)
    override fun toString(): String = "$relName(${names.joinToString()})"
}

/** The variable [name] holding [value]. */
class RelExprConst(val name: String, val value: Attribute) : RelExpr() {
    override val freeNames: Set<String> = setOf(name)
    override fun accept(visitor: StmtVisitor) = visitor.visitConst(this)
    override fun toString(): String = "$name == '${value.key}'"
}

/** Two variables of one type holding the same value. */
class RelExprEq(val left: String, val right: String) : RelExpr() {
    override val freeNames: Set<String> = setOf(left, right)
    override fun accept(visitor: StmtVisitor) = visitor.visitEq(this)
    override fun toString(): String = "$left == $right"
}

/**
 * A binary operation, one of the op codes below. An update operation is the right side of a
 * unite (OR) or subtract (DIFF) whose left operand is the assigned relation.
 */
class RelExprBinary(val opCode: Int, val isUpdateOperation: Boolean, val left: RelExpr, val right: RelExpr) : RelExpr() {
    override val freeNames: Set<String> = left.freeNames + right.freeNames
    override fun accept(visitor: StmtVisitor) = visitor.visitBinary(this)
    override fun toString(): String = "($left ${OP_NAMES[opCode]} $right)"

    companion object {
        const val OR = 0
        const val AND = 1
        const val DIFF = 2
        const val IMPLIES = 3
        const val EQUIV = 4
        private val OP_NAMES = listOf("+", "*", "-", "=>", "<=>")
    }
}

/** The complement against the universe of the free variables. */
class RelExprNot(val expr: RelExpr) : RelExpr() {
    override val freeNames: Set<String> get() = expr.freeNames
    override fun accept(visitor: StmtVisitor) = visitor.visitNot(this)
    override fun toString(): String = "!$expr"
}

/** exist or forAll over [names]. */
class RelExprQuant(val isForAll: Boolean, val names: List<String>, val expr: RelExpr) : RelExpr() {
    override val freeNames: Set<String> = expr.freeNames - names.toSet()
    override fun accept(visitor: StmtVisitor) = visitor.visitQuant(this)
    override fun toString(): String = (if (isForAll) "forAll" else "exist") + " ${names.joinToString()}. $expr"
}

/** Every value of the variables [names]. */
class RelExprAny(val names: List<String>) : RelExpr() {
    override val freeNames: Set<String> = names.toSet()
    override fun accept(visitor: StmtVisitor) = visitor.visitAny(this)
    override fun toString(): String = "Any(${names.joinToString()})"
}

/** The empty set or the set holding the empty tuple. */
class RelExprBool(val value: Boolean) : RelExpr() {
    override val freeNames: Set<String> get() = emptySet()
    override fun accept(visitor: StmtVisitor) = visitor.visitBool(this)
    override fun toString(): String = value.toString()
}

/** The set holding the empty tuple while the boolean option or flag [name] is on, else the empty set. */
class RelExprOption(val name: String) : RelExpr() {
    override val freeNames: Set<String> get() = emptySet()
    override fun accept(visitor: StmtVisitor) {}
    override fun toString(): String = name
}

/**
 * Branches in order: a tuple takes the expression of the first branch whose condition holds for
 * it, else [default] (an expression-level If is one branch).
 */
class RelExprWhen(val branches: List<Pair<RelExpr, RelExpr>>, val default: RelExpr) : RelExpr() {
    override val freeNames: Set<String> =
        branches.flatMap { it.first.freeNames + it.second.freeNames }.toSet() + default.freeNames
    override fun accept(visitor: StmtVisitor) = visitor.visitWhen(this)
    override fun toString(): String = "when { ${branches.joinToString("; ") { "${it.first} -> ${it.second}" }}; else -> $default }"
}

/** [expr] is always evaluated whole, never on what changed only. */
class RelExprNoSemiNaive(val expr: RelExpr) : RelExpr() {
    override val freeNames: Set<String> get() = expr.freeNames
    override fun accept(visitor: StmtVisitor) = visitor.visitNoSemiNaive(this)
    override fun toString(): String = "disableSemiNaive($expr)"
}

/**
 * The tuples of [expr] whose variable [name] holds one of the [limit] smallest values it takes
 * there.
 */
class RelExprOrder(val expr: RelExpr, val name: String, val limit: Int) : RelExpr() {
    override val freeNames: Set<String> get() = expr.freeNames + name
    override fun accept(visitor: StmtVisitor) = visitor.visitOrder(this)
    override fun toString(): String = "order($expr, $name, $limit)"
}

/**
 * The variable [name] holding a number computed at run time: the tuples count of [relName], or
 * the current iteration of the innermost incrementalize loop (from 0) when [relName] is null.
 */
class RelExprNumber(val name: String, val relName: String?) : RelExpr() {
    override val freeNames: Set<String> = setOf(name)
    override fun accept(visitor: StmtVisitor) = visitor.visitNumber(this)
    override fun toString(): String = "$name == " + (relName?.let { "numOfTuples($it)" } ?: "curIteration")
}
