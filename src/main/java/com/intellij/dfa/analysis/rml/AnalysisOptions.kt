/*
 * Defines the analysis option keys, each a KeyWithDefault made through createKey, which also
 * appends it to a private registry as the object initializes its properties in declaration order.
 * getDefaultOptions later walks that registry to fill a fresh RMLOptions with every default.
 * Because of this, a key created through createKey needs no further wiring. Defaults range over
 * booleans, limits, enum modes, ConsistencyCheck settings and nullable translator hooks.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.translator.IrEnvironmentBuilder
import com.intellij.dfa.analysis.rml.translator.IrReadWriteProvider
import com.intellij.dfa.analysis.rml.translator.IrTranslatorExtension
import com.intellij.dfa.analysis.rml.utils.KeyWithDefault
import com.intellij.dfa.analysis.rml.utils.RMLOptions

object AnalysisOptions {
    /**
     * This must stay declared before every createKey call: object properties initialize top to
     * bottom, so a key created earlier would reach this list before it is assigned.
     */
    private val allKeys = mutableListOf<KeyWithDefault<*>>()

    /**
     * This is the only path that registers a key, so a KeyWithDefault built directly elsewhere is
     * left out of getDefaultOptions. Calling it twice with one name registers two entries.
     */
    private fun <T> createKey(name: String, defaultValue: T) = KeyWithDefault<T>(name, defaultValue).also {
        allKeys += it
    }

    enum class CheckMode {
        Skip,
        Throw,
        Log
    }

    /**
     * Pairs a CheckMode with an optional String consumer. Every default in this object passes only
     * Throw, so the consumer starts as null.
     */
    class ConsistencyCheck(val mode: CheckMode, val consumer: ((String) -> Unit)? = null)

    val contextSensitivity = createKey("ContextSensitivity", true)
    val filterEmptyBlocks = createKey("FilterEmptyBlocks", true)
    val groupInstructionsInOneStatement = createKey("groupInstructionsInOneStatement", true)
    val addFieldQualifiers = createKey("addFieldQualifiers", true)
    val checkEnvironment = createKey("CheckEnvironment", ConsistencyCheck(CheckMode.Throw))
    val addBranchRequirements = createKey("addBranchRequirements", false)

    enum class InlineVarsMode {
        All,
        OnlyInStubs,
        Off
    }

    val inlineVariables = createKey("inlineVariables", InlineVarsMode.All)
    val safeHandlingOfUnknown = createKey("safeHandlingOfUnknown", true)
    val typeBasedFiltering = createKey("typeBasedFiltering", true)
    val propagateTaintToFields = createKey("propagateTaintToFields", false)

    val convertToSSA = createKey("convertToSSA", false)
    val removeConditions: KeyWithDefault<Boolean> = createKey("removeConditions", false)

    val checkNotInitializedVars = createKey("checkNotInitializedVars", ConsistencyCheck(CheckMode.Throw))
    val checkNotInitializedFields = createKey("checkNotInitializedFields", ConsistencyCheck(CheckMode.Throw))

    val checkDeadConditions = createKey("checkDeadConditions", ConsistencyCheck(CheckMode.Throw))
    val suppressConstantExpressionConditions = createKey("SuppressConstantExpressionConditions", true)

    /**
     * These three hook keys default to null, so getDefaultOptions stores null for each until a
     * caller sets a value.
     */
    val translatorExtension = createKey<IrTranslatorExtension?>("translatorExtension", null)
    val environmentBuilder = createKey<IrEnvironmentBuilder?>("environmentBuilder", null)
    val readWriteProvider = createKey<IrReadWriteProvider?>("readWriteProvider", null)

    val reverseDebugMaxStepsCnt = createKey("reverseDebugMaxStepsCnt", 50000)
    val reverseDebugMaxProvidersCnt = createKey("reverseDebugMaxProvidersCnt", 100)

    /**
     * 60_000L * 2 gives 120000 ms, or two minutes, kept as a Long like the other limits.
     */
    val reverseDebugTimeLimitMs = createKey("reverseDebugTimeLimit", 60_000L * 2)
    val reverseDebugOperationsCntLimit = createKey("reverseDebugOperationsCntLimit", 5_000_000L)

    val analysisTimeLimitMs = createKey("analysisTimeLimitMs", 5000L)
    val analysisOperationsCntLimit = createKey("analysisOperationsCntLimit", -1L)

    val functionEvaluationTimeLimitMs = createKey("functionEvaluationTimeLimitMs", 5000L)
    val functionEvaluationOperationsCntLimit = createKey("functionEvaluationOperationsCntLimit", -1L)

    val maxTasksPerTime = createKey("maxTasksPerTime", 3)

    val enableLogging = createKey("enableLogging", false)
    val logToCsv = createKey("logToCsv", false)
    
    /**
     * Registered under the name trackSymbolTableSources, which differs from the property name.
     */
    val trackAttributeSources = createKey("trackSymbolTableSources", false)

    val useDiskProvidersStorage = createKey("useDiskProvidersStorage", false)

    val chunkedDependencies = createKey("chunkedDependencies", false)

    val ifdsPropagateThroughUnknownTypes = createKey("ifdsPropagateThroughUnknownTypes", true)
    val ifdsFailbackOnVirtualMethodsWithNullReceiver = createKey("ifdsFailbackOnVirtualMethodsWithNullReceiver", true)

    /**
     * The maximum number of edges (sequences of fields and indices) describing the value of each argument of each call on the stack.
     */
    val ifdsMaxAccessPathLength = createKey("ifdsMaxAccessPathLength", 10)

    /**
     * The maximum number of paths, summarizing all possible computations of each function.
     */
    val ifdsMaxPathsCount = createKey("ifdsMaxPathsCount", 100)

    /**
     * The maximum number of nested calls on the stack.
     */
    val ifdsMaxCallDepth = createKey("ifdsMaxCallDepth", 8)

    /**
     * The maximal number of intraprocedural iterations.
     */
    val ifdsMaxIntraproceduralIterationsCnt = createKey("ifdsMaxIntraproceduralIterationsCnt", 100)

    /**
     * The maximal number of permitted backward branching instructions.
     * e.g., the `for` loop containing taken variable will be unrolled so many times to filter out all unpropagated candidates in it.
     */
    val ifdsMaxBackwardBranching = createKey("ifdsMaxBackwardBranching", 30)

    /**
     * The maximal number of permitted sources per one rule.
     */
    val ifdsMaxSourcesPerRule = createKey("ifdsMaxSourcesPerRule", 10000)

    /**
     * Each call returns a separate RMLOptions with every registered key set to its default, in
     * registration order.
     */
    fun getDefaultOptions() = RMLOptions().apply {
        for (key in allKeys) {
            // The registry holds KeyWithDefault<*>, so each key is cast to KeyWithDefault<Any> to
            // hand defaultValue back to set. Generics are erased at runtime, so the cast checks
            // nothing.
            @Suppress("UNCHECKED_CAST")
            set(key as KeyWithDefault<Any>, key.defaultValue)
        }
    }
}
