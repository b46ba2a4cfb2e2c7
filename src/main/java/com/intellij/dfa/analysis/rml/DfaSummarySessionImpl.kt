package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProviderProducer
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.rml.RMLReverseDebugger
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.translator.IrTranslator
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.graph.Graph
import com.intellij.dfa.analysis.rml.utils.measurements.DfaMeasurementRunner

/**
 * Runs the passes of the description in order (InitialPass, Pass1, IntermediatePass, Pass2), each
 * over every function, callees before their callers. What a run leaves in the relations declared
 * Summary or GlobalSummary is given to every later run, of any function and pass; what it leaves in
 * those declared ForSecondPass is given to the later passes of the same function, and so is what it
 * leaves in those declared Output, where a later pass takes them as Input. A pass is run
 * again over all functions until its summaries stop growing, so that calls in a cycle see each
 * other's summaries. The outputs of a function are those of all its passes.
 */
class DfaSummarySessionImpl(
  private val description: RMLAnalysisDescription,
  private val options: RMLOptions
) : DfaSummarySession {
  private val measurements = mutableListOf<DfaMeasurementRunner>()
  // The last provider of each function and pass, for the reverse debugger.
  private val producer = RMLInstancesProviderProducer(description)

  override fun runDfaForProject(project: IrProject): DfaAnalysisIrResult? {
    val results = mutableListOf<DfaAnalysisIrResultImpl>()
    if (!runProject(project) { results += it }) return null
    val first = results.firstOrNull() ?: return DfaAnalysisIrResultImpl(emptyMap(), IrEnvironment(), project, options)
    val tuples = description.outputRelations.associateWith { relation -> results.flatMap { it.get(relation) } }
    return DfaAnalysisIrResultImpl(tuples, first.environment, project, options)
  }

  override fun runDfaForProject(project: IrProject, resultsConsumer: (DfaAnalysisIrReconstructableResult) -> Unit) {
    runProject(project, resultsConsumer)
  }

  /** False when a run of some function stopped short of its fixpoint (by a limit). */
  private fun runProject(project: IrProject, consumer: (DfaAnalysisIrReconstructableResultImpl) -> Unit): Boolean {
    val factory = IrProjectFactory.getInstance()
    val translator = IrTranslator(project, options)
    val shared = translator.translatePredefined() + translator.translateGlobal()
    val functions = project.declarations.filterIsInstance<IrFunctionDecl>().associateBy { it.name }
    val tuples = bottomUp(project.callGraph, functions.keys).associate { name ->
      name.attr to translator.translateFunction(factory.performTransformations(functions.getValue(name), options) as IrFunctionDecl).tuples
    }
    val outputs = runPasses(tuples, shared) ?: return false
    for ((function, tuplesOf) in outputs) {
      consumer(DfaAnalysisIrReconstructableResultImpl(tuplesOf, translator.environment, project, options, function, producer))
    }
    return true
  }

  override fun runDfaForProject(functions: Map<IrFunctionID, Map<PathSensitiveMode, List<DfaTuple>>>,
                                globalTuples: List<DfaTuple>,
                                predefinedTuples: List<DfaTuple>,
                                callGraph: Graph<Attribute>,
                                locations: Map<Attribute, IrLocation>): DfaAnalysisRmlResult? {
    val byAttribute = functions.entries.associate { (name, modes) ->
      name.attr to (modes[PathSensitiveMode.PathInsensitive] ?: modes.values.firstOrNull().orEmpty())
    }
    val ordered = bottomUp(callGraph, byAttribute.keys).associateWith { byAttribute.getValue(it) }
    val outputs = runPasses(ordered, predefinedTuples + globalTuples) ?: return null
    return DfaAnalysisRmlResultImpl(description.outputRelations.associateWith { relation ->
      outputs.values.flatMap { it[relation].orEmpty() }
    }, IrEnvironment())
  }

  override fun registerMeasurement(measurement: DfaMeasurementRunner) {
    measurements += measurement
  }

  /**
   * The output tuples of each function, in the order of [functions] (callees first); null when a
   * run stopped short of its fixpoint.
   */
  private fun runPasses(functions: Map<Attribute, List<DfaTuple>>, shared: List<DfaTuple>): Map<Attribute, Map<RmlRelation, List<DfaTuple>>>? {
    val summaries = LinkedHashSet<DfaTuple>()
    val forSecondPass = functions.keys.associateWith { LinkedHashSet<DfaTuple>() }
    val earlierOutputs = functions.keys.associateWith { LinkedHashSet<DfaTuple>() }
    val outputs = functions.keys.associateWith { mutableMapOf<RmlRelation, List<DfaTuple>>() }
    for (pass in AnalysisPass.entries) {
      if (description.analyses[pass].isNullOrEmpty()) continue
      val session = DfaLocalSessionImpl(description, null, options, pass)
      val summaryNames = session.script.getStaticManager().let { manager ->
        (manager.getRelations(RmlDeclarationType.Summary) + manager.getRelations(RmlDeclarationType.GlobalSummary)).map { it.name }
      }
      val lastProviders = LinkedHashMap<Attribute, RMLMutableInstancesProvider>()
      val secondPassNames = session.script.getStaticManager().getRelations(RmlDeclarationType.ForSecondPass).map { it.name }
      val inputNames = session.script.getStaticManager().getRelations(RmlDeclarationType.Input).map { it.name }.toSet()
      val passOutputs = functions.keys.associateWith { mutableMapOf<RmlRelation, List<DfaTuple>>() }
      do {
        val known = summaries.size
        for ((function, input) in functions) {
          val (status, provider) = session.run(function, shared + input + summaries + forSecondPass.getValue(function) +
                                                         earlierOutputs.getValue(function).filter { it.relation in inputNames })
          lastProviders[function] = provider
          if (status != DfaEvaluationStatus.SUCCESS) return null
          summaryNames.forEach { summaries += provider.getTuples(it).orEmpty() }
          secondPassNames.forEach { forSecondPass.getValue(function) += provider.getTuples(it).orEmpty() }
          for (relation in description.outputRelations) {
            provider.getTuples(relation.name)?.let { passOutputs.getValue(function)[relation] = it }
          }
        }
      } while (summaries.size != known)
      passOutputs.forEach { (function, byRelation) ->
        val target = outputs.getValue(function)
        byRelation.forEach { (relation, list) -> target[relation] = (target[relation].orEmpty() + list).distinct() }
      }
      lastProviders.values.forEach(producer::registerProvider)
      val outputNames = session.script.getStaticManager().getRelations(RmlDeclarationType.Output).map { it.name }
      lastProviders.forEach { (function, provider) -> outputNames.forEach { earlierOutputs.getValue(function) += provider.getTuples(it).orEmpty() } }
    }
    return outputs
  }

  // The nodes of [graph] that are in [functions], each after the functions it calls (edges go from
  // caller to callee); functions outside the graph come last, in their own order.
  private fun <T> bottomUp(graph: Graph<T>, functions: Collection<T>): List<T> {
    val order = mutableListOf<T>()
    val done = HashSet<T>()
    fun post(node: T) {
      if (!done.add(node)) return
      graph.outgoingNodes(node).forEach(::post)
      order += node
    }
    graph.nodes().forEach(::post)
    return order.filter { it in functions } + functions.filter { it !in done }
  }
}

/**
 * The outputs of one function of a summary session.
 */
class DfaAnalysisIrReconstructableResultImpl(
  tuples: Map<RmlRelation, List<DfaTuple>>,
  environment: IrEnvironment,
  project: IrProject,
  options: RMLOptions,
  val function: Attribute,
  private val producer: RMLInstancesProviderProducer
) : DfaAnalysisIrResultImpl(tuples, environment, project, options), DfaAnalysisIrReconstructableResult {
  // The input tuples that [tuples] were derived from, walking the rules of the session's programs back.
  override suspend fun reconstructTraces(tuples: List<DfaTuple>): Pair<Set<DfaTuple>, Boolean>? =
    RMLReverseDebugger(producer).reverseDebugToBottom(tuples, options)
}
