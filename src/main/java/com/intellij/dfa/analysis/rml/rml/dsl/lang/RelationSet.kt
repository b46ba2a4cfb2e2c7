/*
 * Collects the relations that a subclass declares. Each createRelationN function builds a relation
 * of arity N from its reified domain types and name, appends it to the shared list and returns it
 * with its precise type. The read-only relations view shows that list in order of creation.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * Base class for relation sets.
 */
open class RelationSet {
  /**
   * Creating two relations with the same name adds two equal entries, because nothing here checks
   * for duplicates.
   */
  protected val _relations = mutableListOf<RmlRelation>()
  /**
   * The getter returns the backing list itself, typed read-only, so relations created later also
   * show up through it.
   */
  val relations: List<RmlRelation>
    get() = _relations

  /**
   * Reified so that T::class can be recorded; the other arities follow the same append-then-return
   * pattern.
   */
  protected inline fun <reified T : RmlDomainType<*>> createRelation1(name: String): RmlRelation1<T> {
    val relation = RmlRelation1<T>(name)
    _relations.add(relation)
    return relation
  }

  protected inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>> createRelation2(name: String): RmlRelation2<T1, T2> {
    val relation = RmlRelation2<T1, T2>(name)
    _relations.add(relation)
    return relation
  }

  protected inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>> createRelation3(name: String): RmlRelation3<T1, T2, T3> {
    val relation = RmlRelation3<T1, T2, T3>(name)
    _relations.add(relation)
    return relation
  }

  protected inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>, reified T4 : RmlDomainType<*>> createRelation4(
    name: String
  ): RmlRelation4<T1, T2, T3, T4> {
    val relation = RmlRelation4<T1, T2, T3, T4>(name)
    _relations.add(relation)
    return relation
  }

  protected inline fun <reified T1 : RmlDomainType<*>, reified T2 : RmlDomainType<*>, reified T3 : RmlDomainType<*>, reified T4 : RmlDomainType<*>, reified T5 : RmlDomainType<*>> createRelation5(
    name: String
  ): RmlRelation5<T1, T2, T3, T4, T5> {
    val relation = RmlRelation5<T1, T2, T3, T4, T5>(name)
    _relations.add(relation)
    return relation
  }
}
