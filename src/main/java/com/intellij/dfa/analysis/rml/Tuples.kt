package com.intellij.dfa.analysis.rml

/**
 * Four values, the way [Pair] and [Triple] hold two and three.
 */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)

/**
 * Five values, the way [Pair] and [Triple] hold two and three.
 */
data class Quintuple<out A, out B, out C, out D, out E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)
