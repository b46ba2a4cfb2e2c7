package com.intellij.dfa.analysis.ui.inspection.components

import com.intellij.dfa.analysis.ui.securityAnalysisProjectScope
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.getPsiFile
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceData
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceService
import com.intellij.dfa.analysis.ui.inspection.highlight.moveToOffset
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/**
 * Labels are one-based, so idx 0 gives step 1.
 */
private fun getNodeLabelText(idx: Int): String =
    UiDfaBundle.message("ui.dfa.show.trace.panel.node.step.label", idx + 1)

/**
 * The first step is source and the last is sink; others use a one-based index. With size 1, idx 0
 * is source.
 */
fun getNodeIdxText(idx: Int, size: Int): String = when (idx) {
    0 -> UiDfaBundle.message("ui.dfa.show.trace.panel.node.source.label")
    size - 1 -> UiDfaBundle.message("ui.dfa.show.trace.panel.node.sink.label")
    else -> (idx + 1).toString()
}

/**
 * Returns false only when the file can't be resolved; it returns true even if no text editor
 * opens.
 */
private fun openLocationInEditor(location: DfaLocation, project: Project): Boolean {
    val psiFile = location.getPsiFile(project) ?: return false
    val descriptor = OpenFileDescriptor(project, psiFile.virtualFile, location.offset1)
    FileEditorManager.getInstance(project).openTextEditor(descriptor, true)?.let {
        openLocation(it, location)
    }
    return true
}

private fun openLocation(editor: Editor, location: DfaLocation) {
    editor.moveToOffset(location.offset1)
    editor.selectionModel.setSelection(location.offset1, location.offset2)
}

/**
 * Null clears the highlighting; this runs asynchronously on Dispatchers.Default, not on the
 * calling thread.
 */
fun terminateTraceHighlighting(project: Project) {
    project.securityAnalysisProjectScope.launch(Dispatchers.Default) {
        DfaHighlightedTraceService.getInstance(project).highlightTrace(null)
    }
}

private fun highlightTraceInEditor(
    project: Project,
    traceToHighlight: Collection<IndexedValue<DfaLocation>>,
    selectedStepIdx: Int,
    traceSize: Int? = null
) {
    project.securityAnalysisProjectScope.launch(Dispatchers.Default) {
        // An empty trace clears highlighting instead of building trace data.
        val traceData = if (traceToHighlight.isNotEmpty()) {
            DfaHighlightedTraceData.create(project, traceToHighlight.toList(), selectedStepIdx, traceSize)
        } else null
        DfaHighlightedTraceService.getInstance(project).highlightTrace(traceData)
    }
}

/**
 * Expands the parent before its children, depth-first; every node must be a DefaultMutableTreeNode
 * or the cast fails.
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
 * Children collapse first so re-expanding this node doesn't restore their expanded state.
 */
fun collapseAll(tree: JTree, path: TreePath) {
    val node = path.lastPathComponent as DefaultMutableTreeNode

    for (i in 0 until node.childCount) {
        val child = node.getChildAt(i) as DefaultMutableTreeNode
        collapseAll(tree, path.pathByAddingChild(child))
    }

    tree.collapsePath(path)
}
