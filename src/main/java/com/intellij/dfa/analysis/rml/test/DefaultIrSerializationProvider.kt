/*
 * Supplies fallback IR handling for the interprocedural analysis. Each call creates a new
 * IrSerializer or IrProtoLanguageParser, options pass through unchanged, and linear traces are
 * rebuilt only from null-dereference tuples.
 */
package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.InterproceduralAnalysisDescription
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription
import com.intellij.dfa.analysis.rml.analyzes.nullDereference
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.NullDereferenceIFDSExtension
import com.intellij.dfa.analysis.rml.ifds.NullDereferenceReconstructorExtension
import com.intellij.dfa.analysis.rml.ifds.RmlTrace
import com.intellij.dfa.analysis.rml.ifds.reconstructLinearTraces
import com.intellij.dfa.analysis.rml.utils.ConcurrencyUtils
import com.intellij.dfa.analysis.rml.utils.RMLOptions

//Default implementation of IrSerializationProvider for the interprocedural null dereference analysis.
//It is used when no other provider is found on the EP
//`com.intellij.dfa.analysis.rml.ir.serialization.provider` or via ServiceLoader.
class DefaultIrSerializationProvider : IrSerializationProvider {
    override fun createIrSerializer(): IrSerializer = IrSerializer()

    override fun createIrParser(filePath: String, fileText: String): IrProtoLanguageParser =
        IrProtoLanguageParser(filePath, fileText)

    /**
     * Returns baseOptions as given; the parser is not read.
     */
    override fun getOptions(parser: IrProtoLanguageParser, baseOptions: RMLOptions): RMLOptions = baseOptions

    override fun getLinearTraces(
        filePath: String,
        tuples: List<DfaTuple>,
        result: DfaAnalysisIrReconstructableResult
    ): Pair<List<RmlTrace>, Boolean> {
        // Filtering and reconstruction run inside executeBlocking, and its result becomes this
        // method's return value.
        return ConcurrencyUtils.getInstance().executeBlocking {
            // Keeps only tuples whose relation equals nullDereference's name; e.g. of five tuples
            // where two are null-dereference, two go on, and an empty list stays empty.
            val tuplesNull = tuples.filter { it.relation == nullDereference.name }
            // Passes the null-dereference IFDS and reconstructor extension instances, matching the
            // relation kept by the filter.
            reconstructLinearTraces(filePath, tuplesNull, result, NullDereferenceIFDSExtension.instance, NullDereferenceReconstructorExtension.instance)
        }
    }

    override fun getAnalysisDescription(): RMLAnalysisDescription = InterproceduralAnalysisDescription()
}
