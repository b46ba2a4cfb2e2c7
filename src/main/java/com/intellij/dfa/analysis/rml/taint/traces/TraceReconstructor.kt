/*
 * Turns taint-analysis result tuples into presentable traces: a subclass supplies traces through
 * reconstructTuples, and reconstruct optionally keeps only the shortest trace per target.
 * processTuples either rebuilds full linear traces through the IFDS extensions or makes one short
 * trace per tuple, which may get an extra leading location found by a call-graph search in the
 * target file. Every trace goes through buildDfaTrace, which outside on-the-fly mode attaches an
 * enclosing function key to locations that lack one. That lookup uses a lazily built per-file
 * index of function declarations.
 */
package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.IFDSExtension
import com.intellij.dfa.analysis.rml.ifds.RmlTrace
import com.intellij.dfa.analysis.rml.ifds.TraceReconstructorExtension
import com.intellij.dfa.analysis.rml.ifds.reconstructLinearTraces
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.taint.exceptions.logOrThrow
import com.intellij.dfa.analysis.rml.utils.graph.GraphAlgorithmsFactory
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.dfa.analysis.ui.inspection.descriptors.groupByTarget
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.util.application
import java.util.concurrent.atomic.AtomicBoolean

abstract class TraceReconstructor(private val result: DfaAnalysisIrReconstructableResult,
                                  private val isOnTheFly: Boolean,
                                  private val project: Project,
                                  private val irProject: IrProject,
                                  private val options: TracePresentationOptions,
                                  private val filePath: String?) {

  /**
   * Built only on the first call to locate, so on-the-fly runs never build it. Each file's
   * declarations are sorted by start offset, so the firstOrNull in locate picks the
   * earliest-starting enclosing function, which is the outer one when functions nest.
   */
  private val fileToTraces: Map<String, List<Pair<IrLocation, IrFunctionID>>> by lazy {
    // 从 irProject 获取所有函数声明 (IrFunctionDecl)
    irProject.declarations.filterIsInstance<IrFunctionDecl>()
      // 按照文件路径对函数进行分组
      .groupBy { functionDecl -> functionDecl.location.filePath }
      // 对每组函数排序，并转换成元素对
      .mapValues { (_, functionDecls) ->
        functionDecls
          .sortedBy { it.location.offset1 }
          .map { it.location to it.name }
      }
  }

  /**
   * Subclass hook; whatever it returns is passed through computeShortestTraces by reconstruct.
   */
  protected abstract fun reconstructTuples(): Collection<DfaTrace>

  fun reconstruct(): Collection<DfaTrace> {
    val traces = reconstructTuples()
    return computeShortestTraces(traces)
  }

  protected fun processTuples(taintResultTuples: List<DfaTuple>,
                              rule: (DfaTuple) -> String,
                              ifdsExtension: IFDSExtension?,
                              reconstructorExtension: TraceReconstructorExtension?): Collection<DfaTrace> {
    val traces = mutableSetOf<DfaTrace>()
    // Full reconstruction needs both extensions; if either is null, every tuple becomes a
    // single-location trace instead, and the set merges equal traces.
    if (ifdsExtension != null && reconstructorExtension != null) {
      traces.addAll(reconstructTrace(taintResultTuples, rule, ifdsExtension, reconstructorExtension))
    }
    else {
      //在读操作中为每个 tuple 构建单点轨迹
      application.runReadAction {
        // returnSingleLocation throws IllegalStateException when a tuple has no location, which
        // aborts the whole batch rather than skipping that tuple.
        for (tuple in taintResultTuples) {
          traces.add(returnSingleLocation(tuple, rule))
        }
      }
    }
    return traces
  }

  private fun reconstructTrace(taintResultTuples: List<DfaTuple>,
                               rule: (DfaTuple) -> String,
                               ifdsExtension: IFDSExtension,
                               reconstructorExtension: TraceReconstructorExtension): Collection<DfaTrace> {
    val traceSet = mutableSetOf<DfaTrace>()
    val emptyTrace = AtomicBoolean(false)
    //runBlockingCancellable 以可取消的方式同步等待协程结果
    val rmlTraces : List<RmlTrace> = runBlockingCancellable {
      // Only the first component of the returned pair is used.
      reconstructLinearTraces(filePath, taintResultTuples, result, ifdsExtension, reconstructorExtension).first
    }
    /**
     * 对于每个rmlTrace，如果其locations列表为空，emptyTrace.compareAndSet(false, location.isEmpty())将emptyTrace标记为true
     * buildDfaTrace(location, rule(annotation))构建一个DfaTrace并添加到traceSet
     */
    for (rmlTrace in rmlTraces) {
      val (location, annotation) = rmlTrace
      // The flag can only go from false to true, so one empty trace anywhere is enough to trigger
      // the fallback below.
      emptyTrace.compareAndSet(false, location.isEmpty())
      // Traces with no locations are still added here; the isNotEmpty check in the filtering loop
      // removes them.
      traceSet.add(buildDfaTrace(location, rule(annotation)))
    }

    // The fallback single-location traces are added alongside the reconstructed ones rather than
    // replacing them.
    if (emptyTrace.get()) {
      TraceReconstructorLogger.LOG.logOrThrow("Falling back to single location for issue in ${taintResultTuples.firstOrNull()?.function}")
      for (tuple in taintResultTuples) {
        traceSet.add(returnSingleLocation(tuple, rule))
      }
    }
    // Drop traces that extend an already kept shorter trace with the same first and last locations.
    val sortedTraceSet = traceSet.sortedBy { it.locations.size }
    val resultTraces = mutableSetOf<DfaTrace>()
    /**
     * sortedTraceSet 按照 locations.size 进行升序排列，这意味着所有较短的轨迹将首先被处理
     * 因此我们在每一次添加新的轨迹时都能检查它是否与之前添加的轨迹存在重叠或重复
     */
    for (sortedTrace in sortedTraceSet) {
      // Two traces with identical location lists but different descriptions count as matching, so
      // only the first one in sorted order survives. Kept traces are never empty, and isSubstring
      // is false when the candidate is empty, so first() is not reached on an empty list.
      val validTrace = resultTraces.none {
        //length1是较短的轨迹，而length2是较长的轨迹
        val (length1, length2) = it.locations to sortedTrace.locations
        isSubstring(length1, length2) &&
          length1.first() == length2.first() &&
          length1.last() == length2.last()
      }
      /**
       * 这个检查决定了一个新的traec是否应当被添加到resultTrace中
       * 只有当现有的traces中没有任何轨迹与当前的sortedTrace在语义上完全重叠时，才将当前轨迹添加到 resultTraces
       * 有效：没有已有轨迹是当前轨迹locations的子序列 或者 已有轨迹首尾点跟当前轨迹首尾点不同
       */
      if (validTrace && sortedTrace.locations.isNotEmpty()) resultTraces.add(sortedTrace)
    }
    return resultTraces
  }

  /**
   * Tests whether string1 is a subsequence of string2, not a contiguous slice; greedy matching is
   * enough for that. [1,3] in [1,2,3] gives true, [3,1] gives false, and an empty string1 always
   * gives true.
   */
  private fun <T> isSubstring(string1: List<T>, string2: List<T>): Boolean {
    // string1[pos1] == string2[pos2]，意味着string1 指针向后移动。这确保了string1的每个元素能够按顺序与string2中的某些元素匹配。
    // 如果string1完全匹配了string2中的子序列，pos1将达到 string1的长度，表明 string1 是string2的子序列。
    var pos1 = 0
    for (pos2 in 0 until string2.size)
      if (pos1 < string1.size && string1[pos1] == string2[pos2]) ++pos1
    return pos1 == string1.size
  }


  private fun returnSingleLocation(tuple: DfaTuple,
                                   rule: (DfaTuple) -> String): DfaTrace {
    // The first attribute of the tuple is taken as the issue's position within tuple.function.
    val singleLocation = result.environment.findLocation(tuple.attributes[0], tuple.function)
                         ?: throw IllegalStateException("No location found for issue in ${tuple.function}")
    val traceElements = mutableListOf(singleLocation)
    if (filePath == null || singleLocation.filePath != filePath) {
      tryComputeFirstLocationInTargetFile(irProject, tuple, filePath, traceElements)
    }
    return buildDfaTrace(traceElements, rule(tuple))
  }

  private fun buildDfaTrace(locations: List<IrLocation>, description: String): DfaTrace {
    val trace = transformLocationsForPresentation(locations, options)
    // locate only runs outside on-the-fly mode; it stores the key on the location objects and
    // returns them in the same order.
    val finalTrace = if (!isOnTheFly) locate(trace) else trace
    return DfaTrace(project, finalTrace.toDfaLocations(), description)
  }

  /**
   * 在调用图中查找第一个位于目标文件的函数，并把其位置插入到轨迹开头
   */
  private fun tryComputeFirstLocationInTargetFile(irProject: IrProject,
                                                  tuple: DfaTuple,
                                                  locationFile: String?,
                                                  traceElements: MutableList<IrLocation>) {
    // Only the first function declaration whose name attribute equals tuple.function is used; if
    // none matches, the trace stays a single location.
    val functionDecl = irProject.declarations.filterIsInstance<IrFunctionDecl>()
      .firstOrNull { it.name.attr == tuple.function }
    functionDecl?.let {
      val functionDependencyGraphAlgorithms =
        GraphAlgorithmsFactory.getInstance().createAlgorithms(irProject.callGraph)
      //在函数依赖关系图中进行广度优先搜索，初始节点是当前函数的名字
      val bfs = functionDependencyGraphAlgorithms.traverseBfs(listOf(it.name), false, 5)
      //将所有函数声明与其名称（ID）映射起来，便于后续查找
      val declarationToMap = irProject.declarations.associateBy { topLevelDecl -> topLevelDecl.name }
      //遍历广度优先搜索结果，找到第一个在目标文件中的函数声明
      val firstMatchingMethod = bfs.firstOrNull { id ->
        val functionDeclLocation = declarationToMap[id]?.location?.filePath
        // Candidates are checked in BFS order, so the first function found in traversal order
        // wins.
        functionDeclLocation == locationFile
      }
      //将匹配函数的位置插入到 traceElements 开头
      if (firstMatchingMethod != null) {
        val functionDecl = declarationToMap[firstMatchingMethod]
        // Inserting at index 0 makes the trace start in the target file and end at the issue
        // location.
        functionDecl?.location?.let { traceElements.add(0, it) }
      }
    }
  }

  private fun locate(locations: List<IrLocation>) : List<IrLocation> =
    locations.map { locate(it) }
  /**
   * 使用文件路径fileToTraces范围缩小遍历范围
   */
  private fun locate(location: IrLocation) : IrLocation {
    //仅定位非合成且无FQN的节点
    if (location.isSynth() || location.fqn != null) return location
    // Locations in files with no function declarations are returned unchanged.
    val matchingFile = fileToTraces[location.filePath] ?: return location
    // 查找第一个符合条件的函数，其位置范围覆盖当前 location
    matchingFile.firstOrNull {
      // Containment is inclusive at both ends: a function spanning offsets 100 to 200 covers a
      // location spanning 120 to 130.
      it.first.offset1 <= location.offset1 && it.first.offset2 >= location.offset2
    }?.second?.attr?.key?.let {
      location.putFqn(it)
    }
    return location
  }

  private fun computeShortestTraces(traces: Collection<DfaTrace>): Collection<DfaTrace> =
    if (options.computeOnlyShortestTrace) {
      // Keeps exactly one trace for each target group.
      traces.groupByTarget().map { targetTraces ->
        //先按轨迹长度，再按位置的字符串表示比较
        val comparator = compareBy<DfaTrace> { dfaTrace -> dfaTrace.locations.size }
          .thenBy { dfaTrace -> dfaTrace.locations.joinToString { location -> location.toString() } }
        // Ties on length are broken by the joined text of the locations, so the same trace is
        // chosen whatever the input order.
        targetTraces.minWith(comparator) }
    } else traces
}
