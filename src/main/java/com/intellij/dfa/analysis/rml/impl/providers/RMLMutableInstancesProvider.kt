package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.domains.DomainType
import com.intellij.dfa.analysis.rml.impl.domains.SymbolTable
import com.intellij.dfa.analysis.rml.impl.relations.RelationsManager
import com.intellij.dfa.analysis.rml.impl.relations.RelationsRepository
import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation
import com.intellij.dfa.analysis.rml.impl.rml.RmlInterpreter
import com.intellij.dfa.analysis.rml.impl.rml.VariablesManager
import com.intellij.dfa.analysis.rml.impl.scripts.RMLScriptDSL
import com.intellij.dfa.analysis.rml.utils.Key
import com.intellij.dfa.analysis.rml.utils.RMLOptions

/**
 * A provider that evaluates a script: it takes the input tuples, then [evaluate] numbers their
 * values and the script's constants, lays out the BDD variables for what the symbol table then
 * holds, loads the tuples and runs the script.
 */
class RMLMutableInstancesProvider(
    descriptor: RmlProviderDescriptor,
    val script: RMLScriptDSL
) : RMLInstancesProvider(descriptor, SymbolTable(script.typeManager)) {
    private val input = LinkedHashMap<String, MutableList<List<Attribute>>>()
    private val variablesManager = VariablesManager()

    /** The boolean options of the last run, as the script's statements left them. */
    var booleanOptions: Map<String, Boolean> = script.options
        private set

    /** The variables of [script], when this provider ran it. */
    fun getVariablesManager(script: RMLScriptDSL): VariablesManager? =
        if (script === this.script && this::relationsRepository.isInitialized) variablesManager else null

    override lateinit var relationsRepository: RelationsRepository
        private set
    override lateinit var relationsManager: RelationsManager
        private set

    fun addTuples(relName: String, tuples: Collection<List<Attribute>>) {
        input.getOrPut(relName) { mutableListOf() } += tuples
    }

    /**
     * Runs the script; a boolean option it tests takes its value from [options] when set there.
     * [output] gets what the script prints.
     */
    fun evaluate(options: RMLOptions, output: (String) -> Unit = ::print): DfaEvaluationStatus {
        val signatures = script.relations.associateBy { it.name }
        for ((type, attribute) in script.constants) symbolTable.addAttribute(type, attribute)
        for ((relName, tuples) in input) {
            val types = (signatures[relName] ?: throw IllegalArgumentException("The script has no relation $relName")).types
            tuples.forEach { tuple ->
                tuple.forEachIndexed { i, attribute -> if (attribute != PlainRelation.completeSetAttribute) symbolTable.addAttribute(types[i], attribute) }
            }
        }
        val blocks = HashMap<DomainType, Int>(script.domainsPool.blocksPerType())
        for (signature in script.relations) {
            signature.types.groupingBy { it }.eachCount().forEach { (type, count) -> blocks.merge(type, count, ::maxOf) }
        }
        relationsManager = RelationsManager(symbolTable, blocks.entries.sortedBy { it.key.name }.associateTo(LinkedHashMap()) { it.toPair() })
        relationsRepository = RelationsRepository()
        for (signature in script.relations) relationsRepository.addRelation(PlainRelation(signature, relationsManager))
        for ((relName, tuples) in input) {
            val relation = relationsRepository.getRelation(relName)
            tuples.forEach(relation::addTuple)
        }
        val booleanOptions = script.options.mapValuesTo(HashMap()) { (name, default) -> options[Key<Boolean>(name)] ?: default }
        this.booleanOptions = booleanOptions
        return RmlInterpreter(script.domainsPool, relationsRepository, relationsManager, options, booleanOptions, output)
            .run(script.statement)
    }
}
