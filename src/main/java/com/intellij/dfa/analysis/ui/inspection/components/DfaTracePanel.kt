/*
 * Builds the trace viewer and the helpers it relies on. The panel turns each trace into a tree
 * node with one child per step. A selection listener opens the chosen step's location in an editor
 * and then highlights that step's trace. Highlighting runs as a coroutine on the default
 * dispatcher in the project's security-analysis scope. It goes through the highlighted-trace
 * service, and passing null to that service clears the highlight.
 */
package com.intellij.dfa.analysis.ui.inspection.components

import com.intellij.dfa.analysis.ui.securityAnalysisProjectScope
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.getPsiFile
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceData
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceService
import com.intellij.dfa.analysis.ui.inspection.highlight.moveToOffset
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.ui.ScrollPaneFactory
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeSelectionModel
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/**
 * Step labels are one-based: index 0 fills the bundle's step label with 1.
 */
private fun getNodeLabelText(idx: Int): String =
    UiDfaBundle.message("ui.dfa.show.trace.panel.node.step.label", idx + 1)

/**
 * Branches are checked in order, so index 0 is always labelled source, even in a one-step trace.
 * The last index is labelled sink, and any other index gets its one-based number; for example,
 * index 3 of 5 gives "4".
 */
fun getNodeIdxText(idx: Int, size: Int): String = when (idx) {
    0 -> UiDfaBundle.message("ui.dfa.show.trace.panel.node.source.label")
    size - 1 -> UiDfaBundle.message("ui.dfa.show.trace.panel.node.sink.label")
    else -> (idx + 1).toString()
}

/**
 * Returns false only when the location's file cannot be found. Otherwise it opens an editor at
 * offset1 with focus, and moves the caret and sets the selection only if a text editor is
 * returned.
 */
private fun openLocationInEditor(location: DfaLocation, project: Project): Boolean {
    val psiFile = location.getPsiFile(project) ?: return false
    val descriptor = OpenFileDescriptor(project, psiFile.virtualFile, location.offset1)
    FileEditorManager.getInstance(project).openTextEditor(descriptor, true)?.let {
        openLocation(it, location)
    }
    return true
}

/**
 * Puts the caret at the range start and selects from offset1 to offset2.
 */
private fun openLocation(editor: Editor, location: DfaLocation) {
    editor.moveToOffset(location.offset1)
    editor.selectionModel.setSelection(location.offset1, location.offset2)
}

/**
 * Clears highlighting asynchronously by passing null to the highlight service.
 */
fun terminateTraceHighlighting(project: Project) {
    project.securityAnalysisProjectScope.launch(Dispatchers.Default) {
        DfaHighlightedTraceService.getInstance(project).highlightTrace(null)
    }
}

/**
 * traceToHighlight pairs each location with its step index, and selectedStepIdx marks the current
 * step; traceSize is forwarded as given and is null by default.
 */
private fun highlightTraceInEditor(
    project: Project,
    traceToHighlight: Collection<IndexedValue<DfaLocation>>,
    selectedStepIdx: Int,
    traceSize: Int? = null
) {
    project.securityAnalysisProjectScope.launch(Dispatchers.Default) {
        // An empty trace becomes null, which clears the highlight in the same way
        // terminateTraceHighlighting does.
        val traceData = if (traceToHighlight.isNotEmpty()) {
            DfaHighlightedTraceData.create(project, traceToHighlight.toList(), selectedStepIdx, traceSize)
        } else null
        DfaHighlightedTraceService.getInstance(project).highlightTrace(traceData)
    }
}

/**
 * Expands the node at the path, then every descendant depth-first; each node must be a
 * DefaultMutableTreeNode or the cast throws.
 */
fun expandAll(tree: JTree, path: TreePath) {
    val node = path.lastPathComponent as DefaultMutableTreeNode
    tree.expandPath(path)

    for (i in 0 until node.childCount) {
        val child = node.getChildAt(i) as DefaultMutableTreeNode
        expandAll(tree, path.pathByAddingChild(child))
    }
}

/**
 * Works bottom-up: it collapses every descendant before the node at the path itself, with the same
 * cast requirement as expandAll.
 */
fun collapseAll(tree: JTree, path: TreePath) {
    val node = path.lastPathComponent as DefaultMutableTreeNode

    for (i in 0 until node.childCount) {
        val child = node.getChildAt(i) as DefaultMutableTreeNode
        collapseAll(tree, path.pathByAddingChild(child))
    }

    tree.collapsePath(path)
}

/**
 * The trace viewer: a tree of the traces and their steps, source first and sink last. Selecting a
 * step opens its location in the editor, selects its range and highlights the trace with that
 * step; the first step of the first trace starts selected.
 */
class DfaTracePanel(private val project: Project, traces: Collection<DfaTrace>) : JPanel(BorderLayout()), Disposable {
    /**
     * Copied to a list so traces keep a fixed order and can be indexed.
     */
    private val traces = traces.toList()
    /**
     * Invisible root whose children are the trace nodes.
     */
    private val root = DefaultMutableTreeNode()
    val tree = JTree(DefaultTreeModel(root))

    init {
        // Each trace node wraps a TraceNode and gets one StepNode child per location, in location
        // order, so tree order matches step order.
        for ((traceIdx, trace) in this.traces.withIndex()) {
            val traceNode = DefaultMutableTreeNode(TraceNode(traceIdx, trace))
            trace.locations.forEachIndexed { idx, location -> traceNode.add(DefaultMutableTreeNode(StepNode(trace, idx, location))) }
            root.add(traceNode)
        }
        tree.isRootVisible = false
        tree.showsRootHandles = true
        tree.selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
        // Every trace starts expanded so all steps are visible.
        expandAll(tree, TreePath(root))
        // Only step nodes react; selecting a trace node or clearing the selection is ignored. The
        // location is opened before the highlight is launched, and the highlight reads the
        // already-updated selection.
        tree.addTreeSelectionListener { e ->
            val step = (e.newLeadSelectionPath?.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? StepNode
                ?: return@addTreeSelectionListener
            openLocationInEditor(step.location, project)
            highlightSelectedTrace(project)
        }
        add(ScrollPaneFactory.createScrollPane(tree), BorderLayout.CENTER)
        (root.firstChild as? DefaultMutableTreeNode)?.firstChild?.let {
            tree.selectionPath = TreePath((it as DefaultMutableTreeNode).path)
        }
    }

    /** The step selected in the tree, or null. */
    private val selectedStep: StepNode?
        get() = (tree.selectionPath?.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? StepNode

    /**
     * Highlights the trace of the selected step (all its steps, the selected one marked); with no
     * step selected, the first trace from its source.
     */
    fun highlightSelectedTrace(project: Project) {
        val step = selectedStep
        // With nothing selected, the first trace is used from step 0. With no traces at all,
        // highlighting is cleared instead.
        val trace = step?.trace ?: traces.firstOrNull() ?: return terminateTraceHighlighting(project)
        // Every step is passed with its index; for example, a three-step trace with the step at
        // index 1 selected sends indices 0 to 2, selected index 1 and size 3.
        highlightTraceInEditor(project, trace.locations.withIndex().toList(), step?.idx ?: 0, trace.size)
    }

    /**
     * Clearing the selection fires the listener with no new path, and the listener ignores it.
     */
    override fun dispose() {
        tree.clearSelection()
    }

    private class TraceNode(val idx: Int, val trace: DfaTrace) {
        /**
         * Shows the one-based trace number and the first and last locations joined by an arrow; a
         * trace without locations shows empty ends.
         */
        override fun toString(): String =
            "${idx + 1}. ${trace.locations.firstOrNull() ?: ""} \u2192 ${trace.locations.lastOrNull() ?: ""}"
    }

    private class StepNode(val trace: DfaTrace, val idx: Int, val location: DfaLocation) {
        /**
         * Combines the source, sink or number marker, the one-based step label and the location;
         * for example, index 0 gives the source marker, the label for step 1, then the location.
         */
        override fun toString(): String = "${getNodeIdxText(idx, trace.size)}  ${getNodeLabelText(idx)}: $location"
    }
}
