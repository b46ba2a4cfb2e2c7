/*
 * Plugs taint analysis into the IR serialization test framework by supplying taint-specific
 * serializers and parsers, building analysis options from the rules the parser collected, and
 * reconstructing linear traces. getOptions accepts only a parser created by this provider, because
 * it casts to the taint parser type. Trace reconstruction runs the default reconstruction over all
 * tuples, then a taint-specific pass over only the taintedSink tuples, and merges the two results.
 */
package com.intellij.dfa.analysis.rml.taint.devtools

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.RmlTrace
import com.intellij.dfa.analysis.rml.ifds.reconstructLinearTraces
import com.intellij.dfa.analysis.rml.taint.TaintIFDSExtension
import com.intellij.dfa.analysis.rml.taint.TaintTraceReconstructorExtension
import com.intellij.dfa.analysis.rml.taint.analysis.TaintAnalysis
import com.intellij.dfa.analysis.rml.taint.analysis.taintedSink
import com.intellij.dfa.analysis.rml.test.DefaultIrSerializationProvider
import com.intellij.dfa.analysis.rml.test.IrProtoLanguageParser
import com.intellij.dfa.analysis.rml.test.IrSerializationProvider
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.openapi.progress.runBlockingCancellable

class TaintIrSerializationProvider : IrSerializationProvider {
    override fun createIrSerializer(): TaintDfaIrSerializer = TaintDfaIrSerializer()
    override fun createIrParser(filePath: String, fileText: String): TaintDfaIrProtoLanguageParser =
        TaintDfaIrProtoLanguageParser(filePath, fileText)

    override fun getOptions(
        parser: IrProtoLanguageParser,
        baseOptions: RMLOptions
    ): RMLOptions {
        // The cast throws ClassCastException if a parser from another provider is passed in.
        val taintIrText = (parser as TaintDfaIrProtoLanguageParser)
        return TaintAnalysis.getOptions(taintIrText.rules, baseOptions).also {
            // This is set after TaintAnalysis.getOptions returns, so it overrides any
            // inlineVariables value those options already carry.
            it.set(AnalysisOptions.inlineVariables, AnalysisOptions.InlineVarsMode.OnlyInStubs)
        }
    }

    override fun getLinearTraces(
        filePath: String,
        tuples: List<DfaTuple>,
        result: DfaAnalysisIrReconstructableResult
    ): Pair<List<RmlTrace>, Boolean> = runBlockingCancellable {
        val (baseLinearTraces, baseLinearTraceOverflow) = DefaultIrSerializationProvider()
            .getLinearTraces(filePath, tuples, result)

        // Only tuples of the taintedSink relation are reconstructed again, this time with the
        // taint IFDS and trace reconstructor extensions.
        val (taintLinearTraces, taintLinearTraceOverflow) = reconstructLinearTraces(
            filePath, tuples.filter { it.relation == taintedSink.name }, result,
            TaintIFDSExtension.instance, TaintTraceReconstructorExtension.instance
        )

        // Default traces come first and taint traces follow; overflow is reported if either pass
        // overflowed.
        Pair(baseLinearTraces + taintLinearTraces, baseLinearTraceOverflow || taintLinearTraceOverflow)
    }

    override fun getAnalysisDescription(): RMLAnalysisDescription = TaintAnalysis.description
}
