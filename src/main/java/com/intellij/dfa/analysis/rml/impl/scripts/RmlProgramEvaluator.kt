package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.providers.ProviderType
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlProgram
import com.intellij.dfa.analysis.rml.utils.RMLOptions

/**
 * Evaluates one RML program on tuples given for its relations, as the provider of one function.
 */
object RmlProgramEvaluator {
    class Result(val status: DfaEvaluationStatus, val outputs: Map<String, List<DfaTuple>>)

    /** The domain types of the analyses (analyzes.input.DomainInfo). */
    val typeManager: DomainTypeManager by lazy {
        val descriptor = DomainInfo.domainTypesDescriptor
        DomainTypeManager.create(descriptor.domainTypeNames, descriptor.integerDomainTypes, descriptor.contextType, descriptor.fixedBitLength)
    }

    /**
     * Compiles [program], runs it on [input] (tuples by relation name) and returns the status
     * with the tuples of the output relations, each sorted by its text.
     */
    fun evaluate(
        program: RmlProgram,
        input: Map<String, Collection<List<Attribute>>>,
        options: RMLOptions,
        output: (String) -> Unit = ::print
    ): Result {
        val script = RmlScriptCompiler(typeManager).compile(program, AnalysisPass.Pass1)
        val provider = RMLMutableInstancesProvider(RmlProviderDescriptor(script.pass, DfaConstants.curFunction, ProviderType.Local), script)
        input.forEach { (relName, tuples) -> provider.addTuples(relName, tuples) }
        val status = provider.evaluate(options, output)
        val outputs = script.getStaticManager().getRelations(RmlDeclarationType.Output).associate { signature ->
            signature.name to provider.getTuples(signature.name)!!.sortedBy { it.toString() }
        }
        return Result(status, outputs)
    }

    /**
     * Tuples written one a line as a relation name and its values, split by blanks; blank lines
     * and lines starting with # are skipped.
     */
    fun parseTuples(lines: List<String>): Map<String, List<List<Attribute>>> {
        val result = LinkedHashMap<String, MutableList<List<Attribute>>>()
        for (line in lines.map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            val words = line.split(Regex("\\s+"))
            result.getOrPut(words[0]) { mutableListOf() } += words.drop(1).map { Attribute(it) }
        }
        return result
    }
}
