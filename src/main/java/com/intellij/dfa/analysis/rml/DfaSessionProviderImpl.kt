package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.AnalysisRunner
import com.intellij.dfa.analysis.rml.impl.AnalysisRunnerProvider
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.providers.ProviderType
import com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider
import com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor
import com.intellij.dfa.analysis.rml.impl.scripts.RMLScriptDSL
import com.intellij.dfa.analysis.rml.impl.scripts.RmlScriptCompiler
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrObjectID
import com.intellij.dfa.analysis.rml.ir.ast.RmlIrCompatibleDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlCallStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlProgram
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.translator.IrTranslator
import com.intellij.dfa.analysis.rml.utils.RMLOptions

/**
 * The provider found through ServiceLoader (META-INF/services) or as an application service.
 * A session runs the analyses of the single pass of its description; the [project] it is given
 * may be the IrProject the analysed functions belong to (their records, globals and callees); a
 * function it does not hold is analysed as one more declaration of it.
 */
class DfaSessionProviderImpl : DfaSessionProvider {
  override fun createSession(analysisDescription: RMLAnalysisDescription, project: Any?, options: RMLOptions): DfaLocalSession {
    val runner = analysisRunner(project)
    return DfaLocalSessionImpl(analysisDescription, project as? IrProject, runner?.addDebugOptions(options) ?: options)
      .also { runner?.onLocalSessionCreation(it) }
  }

  override fun createSummarySession(analysisDescription: RMLAnalysisDescription, project: Any?, options: RMLOptions): DfaSummarySession {
    val runner = analysisRunner(project)
    return DfaSummarySessionImpl(analysisDescription, runner?.addDebugOptions(options) ?: options)
      .also { runner?.onSummarySessionCreation(it) }
  }

  /**
   * The host's runner for a host project (the IDE's): it adds the registry's debug options to the
   * session's and hears of each session created. An IrProject, or no project, runs without it.
   */
  private fun analysisRunner(project: Any?): AnalysisRunner? =
    project?.takeIf { it !is IrProject }?.let { AnalysisRunnerProvider.getInstance().getAnalysisRunner(it) }
}

/**
 * Joins the analyses of the description's Pass1 into one program, ordered so that an analysis runs
 * after those that compute the relations it reads, other than their summaries (an analysis in a
 * cycle keeps its place), and
 * compiles it once; each function is then one run of that program on its input tuples.
 */
class DfaLocalSessionImpl(
  private val description: RMLAnalysisDescription,
  private val irProject: IrProject?,
  private val options: RMLOptions,
  private val pass: AnalysisPass = AnalysisPass.Pass1
) : DfaLocalSession {
  private var finished = false

  internal val script: RMLScriptDSL by lazy {
    val typeManager = with(description.typesDescriptor) {
      DomainTypeManager.create(domainTypeNames, integerDomainTypes, contextType, fixedBitLength)
    }
    val programs = description.analyses[pass].orEmpty().map { it.buildRmlProgram() }
    val assigned = programs.associateWith { RmlScriptCompiler(typeManager).compile(it, pass).assignedRelations() }
    RmlScriptCompiler(typeManager).compile(join(order(programs, assigned)), pass)
  }

  override fun runDfaForFunction(function: IrFunctionDecl): DfaAnalysisIrResult? {
    check(!finished) { "The session is finished" }
    val factory = IrProjectFactory.getInstance()
    val project = irProject?.takeIf { project -> project.declarations.any { it.name == function.name } }
      ?: factory.getProject(irProject?.declarations.orEmpty() + function)
    val decl = factory.performTransformations(function, options) as IrFunctionDecl
    val translator = IrTranslator(project, options)
    val tuples = translator.translatePredefined() + translator.translateGlobal() + translator.translateFunction(decl).tuples
    val (status, outputs) = evaluate(function.name.attr, tuples)
    if (status != DfaEvaluationStatus.SUCCESS) return null
    return DfaAnalysisIrResultImpl(outputs, translator.environment, project, options)
  }

  override fun runDfaForFunction(function: IrFunctionID, tuples: List<DfaTuple>): DfaAnalysisRmlResult =
    DfaAnalysisRmlResultImpl(evaluate(function.attr, tuples).second, IrEnvironment())

  override fun finish() {
    finished = true
  }

  /** Runs the program for [function] on [tuples]: its status, and the tuples of the output relations. */
  private fun evaluate(function: Attribute, tuples: List<DfaTuple>): Pair<DfaEvaluationStatus, Map<RmlRelation, List<DfaTuple>>> {
    val (status, provider) = run(function, tuples)
    return status to description.outputRelations.associateWith { relation ->
      if (status == DfaEvaluationStatus.SUCCESS) provider.getTuples(relation.name).orEmpty() else emptyList()
    }
  }

  /** Runs the program for [function] on those of [tuples] whose relations it declares. */
  internal fun run(function: Attribute, tuples: List<DfaTuple>): Pair<DfaEvaluationStatus, RMLMutableInstancesProvider> {
    check(!finished) { "The session is finished" }
    val provider = RMLMutableInstancesProvider(RmlProviderDescriptor(script.pass, function, ProviderType.Local), script)
    val names = script.relations.map { it.name }.toSet()
    tuples.filter { it.relation in names }.groupBy({ it.relation }, { it.attributes }).forEach { (name, values) -> provider.addTuples(name, values) }
    return provider.evaluate(options) {} to provider
  }

  private fun order(programs: List<RmlProgram>, assigned: Map<RmlProgram, Set<String>>): List<RmlProgram> {
    val used = programs.associateWith { program -> program.declarations.values.flatten().map { it.relationName }.toSet() }
    // what another program leaves in a summary is read from the callees' runs, not from this one
    val summaries = programs.associateWith { program ->
      listOf(RmlDeclarationType.Summary, RmlDeclarationType.GlobalSummary).flatMap { program.declarations[it].orEmpty() }.map { it.relationName }.toSet()
    }
    fun RmlProgram.reads(other: RmlProgram) =
      other !== this && used[this]!!.any { it !in assigned[this]!! && it in assigned[other]!! && it !in summaries[other]!! }
    val remaining = programs.toMutableList()
    val result = mutableListOf<RmlProgram>()
    while (remaining.isNotEmpty()) {
      val next = remaining.firstOrNull { program -> remaining.none { program.reads(it) } } ?: remaining.first()
      result += next
      remaining -= next
    }
    return result
  }

  /** One program running [programs] one after another, with all their options and declarations. */
  private fun join(programs: List<RmlProgram>) = RmlProgram(
    programs.flatMap { it.options }.distinctBy { it.name },
    RmlDeclarationType.entries.associateWith { type ->
      programs.flatMap { it.declarations[type].orEmpty() }.distinctBy { it.relationName }
    },
    programs.fold(emptyMap()) { names, program -> names + program.subgroupNames },
    RmlStatementBlock(programs.map { RmlCallStatement(it.program) })
  )
}

open class DfaAnalysisRmlResultImpl(
  override val tuples: Map<RmlRelation, List<DfaTuple>>,
  override val environment: IrEnvironment
) : DfaAnalysisRmlResult {
  override fun get(relation: RmlRelation): List<DfaTuple> = tuples[relation].orEmpty()
}

/**
 * Gives each value of a row as the identifier the environment knows it by, in the scope of the
 * row's function; a value it does not know comes back as an object identifier.
 */
open class DfaAnalysisIrResultImpl(
  tuples: Map<RmlRelation, List<DfaTuple>>,
  environment: IrEnvironment,
  override val project: IrProject,
  override val options: RMLOptions
) : DfaAnalysisRmlResultImpl(tuples, environment), DfaAnalysisIrResult {
  @Suppress("UNCHECKED_CAST")
  private fun <R : IrIdentifier> identifier(tuple: DfaTuple, i: Int): R =
    (environment.findIdentifier(tuple.attributes[i], tuple.function, null) ?: IrObjectID(tuple.attributes[i])) as R

  override fun <R1 : IrIdentifier, T1 : RmlIrCompatibleDomainType<*, R1>> getRelation(relation: RmlRelation1<T1>): List<Pair<DfaTuple, R1>> =
    get(relation).map { it to identifier(it, 0) }

  override fun <R1 : IrIdentifier, R2 : IrIdentifier, T1 : RmlIrCompatibleDomainType<*, R1>, T2 : RmlIrCompatibleDomainType<*, R2>> getRelation(
    relation: RmlRelation2<T1, T2>
  ): List<Triple<DfaTuple, R1, R2>> = get(relation).map { Triple(it, identifier(it, 0), identifier(it, 1)) }

  override fun <R1 : IrIdentifier, R2 : IrIdentifier, R3 : IrIdentifier, T1 : RmlIrCompatibleDomainType<*, R1>, T2 : RmlIrCompatibleDomainType<*, R2>, T3 : RmlIrCompatibleDomainType<*, R3>> getRelation(
    relation: RmlRelation3<T1, T2, T3>
  ): List<Quadruple<DfaTuple, R1, R2, R3>> = get(relation).map { Quadruple(it, identifier(it, 0), identifier(it, 1), identifier(it, 2)) }

  override fun <R1 : IrIdentifier, R2 : IrIdentifier, R3 : IrIdentifier, R4 : IrIdentifier, T1 : RmlIrCompatibleDomainType<*, R1>, T2 : RmlIrCompatibleDomainType<*, R2>, T3 : RmlIrCompatibleDomainType<*, R3>, T4 : RmlIrCompatibleDomainType<*, R4>> getRelation(
    relation: RmlRelation4<T1, T2, T3, T4>
  ): List<Quintuple<DfaTuple, R1, R2, R3, R4>> =
    get(relation).map { Quintuple(it, identifier(it, 0), identifier(it, 1), identifier(it, 2), identifier(it, 3)) }
}
