/*
 * Numbers the attribute values of each domain type so the BDD layer can encode them, and maps
 * numbers back to attributes. Symbols of a non-integer type sit in a per-type list where each
 * number is the symbol's position, with a key index that keeps one entry per key. An integer type
 * keeps only its largest value, which sets its size. save writes each list in number order, and
 * load rebuilds the table from it.
 */
package com.intellij.dfa.analysis.rml.impl.domains

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.IntAttribute
import java.io.DataInput
import java.io.DataOutput

/**
 * Numbers the attributes of each domain type: symbols of a type get 0, 1, 2, ... in the order they
 * come; a value of an integer type is its own number.
 */
class SymbolTable(private val typeManager: DomainTypeManager) {
    /**
     * Per non-integer type, maps an attribute key to its number, which is that attribute's
     * position in attributes.
     */
    private val ints = HashMap<DomainType, HashMap<String, Int>>()
    private val attributes = HashMap<DomainType, MutableList<Attribute>>()
    /**
     * Per integer type, the largest value added or loaded; size is this plus one, so the values 0,
     * 3 and 7 give a size of 8.
     */
    private val maxInt = HashMap<DomainType, Int>()

    fun addAttribute(type: DomainType, attribute: Attribute): Int {
        if (type.isIntegerType) {
            val value = integerValue(attribute.key)
            maxInt.merge(type, value, ::maxOf)
            return value
        }
        // A key seen before returns its first number and the new attribute is dropped: the keys
        // "a", "b", "a" get 0, 1, 0 and leave two entries.
        return ints.getOrPut(type) { HashMap() }.getOrPut(attribute.key) {
            val list = attributes.getOrPut(type) { mutableListOf() }
            list += attribute
            list.size - 1
        }
    }

    fun getAttributeIntOrNull(type: DomainType, key: String): Int? =
        if (type.isIntegerType) key.toIntOrNull() else ints[type]?.get(key)

    fun getAttributeInt(type: DomainType, key: String): Int =
        getAttributeIntOrNull(type, key) ?: throw IllegalArgumentException("No symbol $key of type ${type.name}")

    fun getAttribute(type: DomainType, value: Int): Attribute =
        if (type.isIntegerType) IntAttribute(value) else attributes[type]!![value]

    /**
     * The number of values of [type] known so far: the symbols, or for an integer type the
     * largest value plus one.
     */
    fun size(type: DomainType): Int =
        if (type.isIntegerType) (maxInt[type] ?: -1) + 1 else attributes[type]?.size ?: 0

    private fun integerValue(key: String): Int =
        key.toIntOrNull() ?: throw IllegalArgumentException("Not an integer value: $key")

    fun save(stream: DataOutput) {
        val types = typeManager.types.filter { size(it) > 0 }
        stream.writeInt(types.size)
        for (type in types) {
            stream.writeUTF(type.name)
            if (type.isIntegerType) {
                stream.writeInt(maxInt[type]!!)
            } else {
                val list = attributes[type]!!
                stream.writeInt(list.size)
                list.forEach { it.save(stream) }
            }
        }
    }

    companion object {
        fun load(typeManager: DomainTypeManager, stream: DataInput): SymbolTable {
            val table = SymbolTable(typeManager)
            repeat(stream.readInt()) {
                val type = typeManager.getType(stream.readUTF())
                if (type.isIntegerType) {
                    table.maxInt[type] = stream.readInt()
                } else {
                    // Re-adding the attributes in saved order reproduces each one's number, since
                    // a new symbol's number is the list size before it is added.
                    repeat(stream.readInt()) { table.addAttribute(type, Attribute.load(stream)) }
                }
            }
            return table
        }
    }
}
