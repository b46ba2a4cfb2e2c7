/*
 * Comparison operators used in IR conditions, each bound to its textual symbol, which doubles as
 * its attribute, its printed form and its parse key.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.attributes.Attribute
import org.jetbrains.annotations.ApiStatus

enum class IrEqualityKind(val string: String) : IrAttributeHolder {
    EQ("=="),
    NEQ("!="),
    LT("<"),
    GT(">"),
    LTEQ("<="),
    GTEQ(">="),

    @ApiStatus.Internal
    FEQ("==="),

    @ApiStatus.Internal
    FNEQ("!==")
    ;

    override val attr: Attribute = Attribute(string)

    /**
     * Logical negation, so the result holds exactly when this kind does not: LT becomes GTEQ, not
     * GT.
     */
    fun invert(): IrEqualityKind {
        return when (this) {
            EQ -> NEQ
            NEQ -> EQ
            LT -> GTEQ
            GT -> LTEQ
            LTEQ -> GT
            GTEQ -> LT
            FEQ -> FNEQ
            FNEQ -> FEQ
        }
    }

    /**
     * Swaps operand order: a < b equals b > a, so symmetric kinds map to themselves.
     */
    fun flip(): IrEqualityKind {
        return when (this) {
            EQ -> EQ
            NEQ -> NEQ
            LT -> GT
            GT -> LT
            LTEQ -> GTEQ
            GTEQ -> LTEQ
            FEQ -> FEQ
            FNEQ -> FNEQ
        }
    }

    /**
     * True for EQ, LT, LTEQ and FEQ, one member of each pair that invert links.
     */
    fun isMasterComparison(): Boolean = setOf(EQ, LT, LTEQ, FEQ).contains(this)
    fun isEqualityGroup(): Boolean = setOf(EQ, NEQ).contains(this)
    fun isComparisonGroup(): Boolean = setOf(LT, GT, LTEQ, GTEQ).contains(this)
    fun isFieldEqualityGroup(): Boolean = setOf(FEQ, FNEQ).contains(this)

    override fun toString(): String = string

    companion object {
        /**
         * Throws NoSuchElementException when no kind has this symbol.
         */
        fun parse(value: String): IrEqualityKind = entries.first { it.toString() == value }
    }
}
