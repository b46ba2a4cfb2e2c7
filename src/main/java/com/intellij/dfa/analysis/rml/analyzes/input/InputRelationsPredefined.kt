package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationSet

/**
 * The input relations that are the same for every program: placeholders, comparisons, special
 * fields and types.
 */
object InputRelationsPredefined : RelationSet() {
  /** the placeholder constant of each index */
  val placeholderValue = createRelation2<N, C>("PlaceholderValue")
  val notInitializedConstant = createRelation1<C>("NotInitializedConstant")
  val unknownField = createRelation1<F>("UnknownField")
  val mapKeysField = createRelation1<F>("MapKeysField")
  val masterComparison = createRelation1<P>("MasterComparison")
  val invertedComparison = createRelation2<P, P>("InvertedComparison")
  val flippedComparison = createRelation2<P, P>("FlippedComparison")
  val increment = createRelation2<N, N>("Increment")
  val primitiveType = createRelation1<R>("PrimitiveType")
  val universalType = createRelation1<R>("UniversalType")
  val aliasingContext = createRelation1<N>("AliasingContext")
  val boolToInt = createRelation2<B, C>("BoolToInt")
  /** the values a summary may extend to every record the function creates (the unknown constant) */
  val extensible = createRelation1<C>("Extensible")

  /** the spelling some callers use */
  @get:JvmName("getUniversalTypeAlias") val UniversalType get() = universalType
}
