package com.intellij.dfa.analysis.rml.impl.relations.plain

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.bdd.BddManager
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.impl.relations.RelationsManager

/**
 * A relation held as one BDD over its own domains: column i of type T lies in block k of T, k
 * being the number of earlier columns of type T.
 */
class PlainRelation(val signature: RelationSignature, private val manager: RelationsManager) {
    val domains: List<Domain> = signature.types.mapIndexed { i, t ->
        Domain(t, signature.types.subList(0, i).count { it == t })
    }

    /** The BDD of the tuples; setting it keeps the new one alive and lets the old one go. */
    var set: Int = BddManager.ZERO
        set(value) {
            manager.bdd.ref(value)
            manager.bdd.deref(field)
            field = value
        }

    val isEmpty: Boolean get() = set == BddManager.ZERO

    fun addTuple(attributes: List<Attribute>) {
        require(attributes.size == domains.size) { "${signature.name} takes ${domains.size} values, not ${attributes.size}" }
        // A column read out as the complete set (see [tuples]) reads back in as every value.
        val bound = domains.indices.filter { attributes[it] != completeSetAttribute }
        val values = IntArray(bound.size) { manager.symbolTable.addAttribute(domains[bound[it]].type, attributes[bound[it]]) }
        val tuple = manager.makeSingleTuple(bound.map { domains[it] }.toTypedArray(), values)
            ?: throw IllegalArgumentException("$attributes don't fit the domains of ${signature.name}")
        set = manager.bdd.or(set, tuple)
        manager.releaseProtected()
    }

    fun tuplesCount(): Double = manager.bdd.satCount(set, manager.varSet(domains))

    /**
     * The tuples as attributes; a column standing for all its values comes as
     * [completeSetAttribute] or [unlimitedSetAttribute] (see [RelationsManager.tuples]).
     */
    fun tuples(): List<List<Attribute>> = manager.tuples(set, domains).map { values ->
        values.mapIndexed { i, v ->
            when (v) {
                RelationsManager.COMPLETE_SET -> completeSetAttribute
                RelationsManager.UNLIMITED_SET -> unlimitedSetAttribute
                else -> manager.symbolTable.getAttribute(domains[i].type, v)
            }
        }
    }

    /**
     * The bits of column [index] the tuples depend on, numbered from the most significant (0);
     * null when the relation is empty.
     */
    fun getVarsDependencies(index: Int): List<Int>? {
        if (isEmpty) return null
        val support = manager.bdd.support(set)
        return manager.vars(domains[index]).withIndex().filter { it.value in support }.map { it.index }
    }

    override fun toString(): String = signature.toString()

    companion object {
        val completeSetAttribute = Attribute("\$complete_set", "*")
        val unlimitedSetAttribute = Attribute("\$unlimited_set", "...")
    }
}
