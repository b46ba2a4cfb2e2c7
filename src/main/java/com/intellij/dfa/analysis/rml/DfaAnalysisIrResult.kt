/*
 * Describes an analysis result tied to an IrProject and its RMLOptions, with one getRelation
 * overload for each relation arity from one to four. Each overload returns one entry per row,
 * pairing a DfaTuple with the column values. The type of each value comes from the IrIdentifier
 * type bound to that column's RmlIrCompatibleDomainType.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.RmlIrCompatibleDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.utils.RMLOptions

interface DfaAnalysisIrResult : DfaAnalysisRmlResult {
    val project: IrProject
    val options: RMLOptions

    /**
     * For a one-column relation, this yields (tuple, value) pairs. R1 is fixed by T1's second type
     * argument, so callers need not name it.
     */
    fun <
            R1 : IrIdentifier,
            T1 : RmlIrCompatibleDomainType<*, R1>
            > getRelation(
        relation: RmlRelation1<T1>
    ): List<Pair<DfaTuple, R1>>

    fun <
            R1 : IrIdentifier,
            R2 : IrIdentifier,
            T1 : RmlIrCompatibleDomainType<*, R1>,
            T2 : RmlIrCompatibleDomainType<*, R2>
            > getRelation(
        relation: RmlRelation2<T1, T2>
    ): List<Triple<DfaTuple, R1, R2>>

    fun <
            R1 : IrIdentifier,
            R2 : IrIdentifier,
            R3 : IrIdentifier,
            T1 : RmlIrCompatibleDomainType<*, R1>,
            T2 : RmlIrCompatibleDomainType<*, R2>,
            T3 : RmlIrCompatibleDomainType<*, R3>
            > getRelation(
        relation: RmlRelation3<T1, T2, T3>
    ): List<Quadruple<DfaTuple, R1, R2, R3>>

    /**
     * This is the four-column form. It returns a Quintuple whose first slot holds the DfaTuple and
     * whose remaining slots follow the column order.
     */
    fun <
            R1 : IrIdentifier,
            R2 : IrIdentifier,
            R3 : IrIdentifier,
            R4 : IrIdentifier,
            T1 : RmlIrCompatibleDomainType<*, R1>,
            T2 : RmlIrCompatibleDomainType<*, R2>,
            T3 : RmlIrCompatibleDomainType<*, R3>,
            T4 : RmlIrCompatibleDomainType<*, R4>
            > getRelation(
        relation: RmlRelation4<T1, T2, T3, T4>
    ): List<Quintuple<DfaTuple, R1, R2, R3, R4>>
}
