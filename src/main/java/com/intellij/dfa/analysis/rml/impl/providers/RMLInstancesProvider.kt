/*
 * Holds a provider's relations as BDD roots in one kernel and writes them to a stream or reads
 * them back. save emits the descriptor, symbol table and variable layout before the nodes, because
 * load needs the symbol table sizes and the layout order to allocate the same variables. The nodes
 * of all relations follow in one shared table, and each relation then points into it by index.
 */
package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.bdd.BddManager
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.domains.SymbolTable
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.impl.relations.RelationsManager
import com.intellij.dfa.analysis.rml.impl.relations.RelationsRepository
import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation
import java.io.DataInput
import java.io.DataOutput

/**
 * The relations computed for one [descriptor], with the symbol table their values are numbered by.
 *
 * Saved as the symbol table, the layout of the BDD variables (type, blocks), then each relation's
 * name, column types and BDD; the nodes of all BDDs are written once, children first.
 */
abstract class RMLInstancesProvider(
    override val descriptor: RmlProviderDescriptor,
    val symbolTable: SymbolTable
) : RMLInstancesProviderBase() {
    abstract val relationsRepository: RelationsRepository
    abstract val relationsManager: RelationsManager

    /** The tuples of [relName], or null when the provider has no such relation. */
    fun getTuples(relName: String): List<DfaTuple>? =
        relationsRepository.getRelationOrNull(relName)?.tuples()?.map { DfaTuple(relName, descriptor.attribute, it) }

    override fun save(stream: DataOutput) {
        descriptor.save(stream)
        symbolTable.save(stream)
        val layout = relationsManager.layout
        stream.writeInt(layout.size)
        for ((type, blocks) in layout) {
            stream.writeUTF(type.name)
            stream.writeInt(blocks)
        }
        val relations = relationsRepository.allRelations.toList()
        val bdd = relationsManager.bdd
        // Indices 0 and 1 are reserved for the two terminals, which both sides know without
        // writing them.
        val index = HashMap<Int, Int>()
        index[BddManager.ZERO] = 0
        index[BddManager.ONE] = 1
        val order = ArrayList<Int>()
        // Post-order walk: a node gets its index only after both children, so every child index
        // written is lower than its parent's and the reader can resolve it at once, and a node
        // shared by several relations is written once. For a root n with low ZERO and high ONE, n
        // gets index 2 and is written as its variable, 0, 1.
        fun collect(n: Int) {
            if (n in index) return
            collect(bdd.low(n))
            collect(bdd.high(n))
            index[n] = index.size
            order += n
        }
        relations.forEach { collect(it.set) }
        stream.writeInt(order.size)
        for (n in order) {
            stream.writeInt(bdd.varOf(n))
            stream.writeInt(index[bdd.low(n)]!!)
            stream.writeInt(index[bdd.high(n)]!!)
        }
        stream.writeInt(relations.size)
        for (relation in relations) {
            stream.writeUTF(relation.signature.name)
            stream.writeInt(relation.signature.types.size)
            relation.signature.types.forEach { stream.writeUTF(it.name) }
            // The relation's root as an index into the node table above; a relation whose set is a
            // terminal stores 0 or 1.
            stream.writeInt(index[relation.set]!!)
        }
    }

    companion object {
        /** Reads what [save] wrote into a new kernel, as [create] makes the provider of it. */
        internal fun <P> load(
            typeManager: DomainTypeManager,
            stream: DataInput,
            create: (RmlProviderDescriptor, SymbolTable, RelationsManager, RelationsRepository) -> P
        ): P {
            val descriptor = RmlProviderDescriptor.load(stream)
            val symbolTable = SymbolTable.load(typeManager, stream)
            val layout = LinkedHashMap<com.intellij.dfa.analysis.rml.impl.domains.DomainType, Int>()
            // The LinkedHashMap keeps the saved order, so RelationsManager allocates the types'
            // variables in the same sequence and the variable numbers in the stream still match.
            repeat(stream.readInt()) { layout[typeManager.getType(stream.readUTF())] = stream.readInt() }
            val manager = RelationsManager(symbolTable, layout)
            val bdd = manager.bdd
            val nodes = ArrayList<Int>()
            nodes += BddManager.ZERO
            nodes += BddManager.ONE
            repeat(stream.readInt()) {
                val v = stream.readInt()
                val lo = nodes[stream.readInt()]
                val hi = nodes[stream.readInt()]
                // Each rebuilt node is referenced, so building later nodes does not collect it
                // before a relation takes it as its root.
                nodes += manager.protect(bdd.node(v, lo, hi))
            }
            val repository = RelationsRepository()
            repeat(stream.readInt()) {
                val name = stream.readUTF()
                val types = List(stream.readInt()) { typeManager.getType(stream.readUTF()) }
                val relation = PlainRelation(RelationSignature(name, types), manager)
                relation.set = nodes[stream.readInt()]
                repository.addRelation(relation)
            }
            // Drops the references taken while reading, once every relation has its root.
            manager.releaseProtected()
            return create(descriptor, symbolTable, manager, repository)
        }
    }
}
