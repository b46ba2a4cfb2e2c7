package com.intellij.dfa.analysis.rml.impl.domains

/**
 * The domain types of an analysis, by name.
 */
class DomainTypeManager(types: List<DomainType>) {
    private val byName = LinkedHashMap<String, DomainType>().apply { types.forEach { put(it.name, it) } }

    val types: Collection<DomainType> get() = byName.values

    fun getType(name: String): DomainType = byName[name] ?: throw IllegalArgumentException("Unknown domain type: $name")

    fun getTypeOrNull(name: String): DomainType? = byName[name]

    companion object {
        /**
         * Types named [names]; those in [integerTypes] hold numbers, [contextType] is the context
         * type, and [fixedBitLength] gives the widths that don't follow from the values.
         */
        fun create(
            names: List<String>,
            integerTypes: Set<String>,
            contextType: String?,
            fixedBitLength: Map<String, Int>
        ) = DomainTypeManager(names.map {
            DomainType(it, it == contextType, fixedBitLength[it] ?: -1, it in integerTypes)
        })
    }
}
