package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.analyzes.nullDereference
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.NullDereferenceIFDSExtension
import com.intellij.dfa.analysis.rml.ifds.NullDereferenceReconstructorExtension
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.taint.TaintIFDSExtension
import com.intellij.dfa.analysis.rml.taint.TaintTraceReconstructorExtension
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaInputRelations
import com.intellij.dfa.analysis.rml.taint.analysis.taintedSink
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.dfa.analysis.ui.inspection.presentation.TaintRuleName
import com.intellij.openapi.project.Project

/**
 * The traces of the findings of [relation] in one function's [result]. A tainted sink is
 * described by its rule ("taint.<rule>") and a null dereference by its relation, each traced
 * along the IFDS paths of its extensions; the findings of other relations, which have no IFDS
 * extension, get a trace of their own location.
 */
class ResultTraceReconstructor(
    private val result: DfaAnalysisIrReconstructableResult,
    private val relation: RmlRelation,
    isOnTheFly: Boolean,
    project: Project,
    irProject: IrProject,
    options: TracePresentationOptions,
    filePath: String?
) : TraceReconstructor(result, isOnTheFly, project, irProject, options, filePath) {
    override fun reconstructTuples(): Collection<DfaTrace> = when (relation.name) {
        taintedSink.name -> processTuples(result[relation], { TaintRuleName.prefix + taintRule(it) },
                                          TaintIFDSExtension.instance, TaintTraceReconstructorExtension.instance)
        nullDereference.name -> processTuples(result[relation], { relation.name },
                                              NullDereferenceIFDSExtension.instance, NullDereferenceReconstructorExtension.instance)
        else -> processTuples(result[relation], { relation.name }, null, null)
    }

    /**
     * The rule of a tainted sink (TaintedSink(o, rule)), or of the sink statement its IFDS trace is
     * annotated with (Sink(s, v, o, "\$tainted_<rule>")).
     */
    private fun taintRule(tuple: DfaTuple): String =
        if (tuple.relation == TaintDfaInputRelations.Sink.name) tuple.attributes[3].key.removePrefix("\$tainted_")
        else tuple.attributes[1].key
}
