/*
 * Builds a preview editor for a PSI file's document and wraps it in a Kotlin UI DSL panel. Nothing
 * is created until component is first read. At that point the editor is configured by
 * initSettings, flagged with a user-data key and placed in a single resizable row. Its release is
 * tied to the disposal of this object through Disposer.
 */
package com.intellij.dfa.analysis.ui.inspection.components

import com.intellij.dfa.analysis.ui.inspection.highlight.DfaTraceHintHighlighter
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent

@Suppress("UnstableApiUsage")
class DfaTracePreviewEditor(val project: Project, val file: PsiFile) : Disposable {

    /**
     * Registering the release under this object frees the editor when this preview is disposed,
     * even though dispose itself does nothing.
     */
    private val previewEditor: PreviewEditor by lazy {
        val editor = createEditor(project, file)
        Disposer.register(this) { EditorFactory.getInstance().releaseEditor(editor) }
        editor.setTracePreview()
        val component = panel { buildPreviewPanel(editor, this) }
        PreviewEditor(editor, component)
    }

    private fun createEditor(project: Project, file: PsiFile): EditorEx {
        val vFile = file.virtualFile
        val document = file.fileDocument
        // The false argument requests an editable editor rather than a viewer, and settings are
        // applied before the panel ever shows it.
        return (EditorFactory.getInstance().createEditor(document, project, vFile, false, EditorKind.PREVIEW) as EditorEx).also {
            initSettings(it)
        }
    }

    private fun initSettings(editor: EditorEx) {
        // The gutter takes the text background and folded regions get no attributes, so the
        // preview reads as plain code.
        editor.colorsScheme.setColor(EditorColors.GUTTER_BACKGROUND, editor.colorsScheme.defaultBackground)
        editor.colorsScheme.setAttributes(EditorColors.FOLDED_TEXT_ATTRIBUTES, null)
        editor.scrollPane.border = JBUI.Borders.empty()

        with(editor.settings) {
            setFoldingOutlineShown(true)
            isAutoCodeFoldingEnabled = false
            isLineMarkerAreaShown = true
            isGutterIconsShown = false
            additionalColumnsCount = 0
            additionalLinesCount = 0
            isLeadingWhitespaceShown = true
        }
        editor.component.border = JBUI.Borders.empty()
        // A zero preferred size leaves sizing to the scroll cell, which Align.FILL stretches
        // across the panel.
        editor.component.preferredSize = Dimension()
        editor.component.revalidate()
        DfaTraceHintHighlighter.registerTextAttributeKeys(editor)
    }

    val component: JComponent
        get() = previewEditor.component

    override fun dispose() {
    }

    private fun buildRow(editor: EditorEx, row: Row) {
        row.scrollCell(editor.component).align(Align.FILL)
    }

    private fun buildPreviewPanel(editor: EditorEx, panel: Panel) {
        // resizableRow lets this only row absorb extra height.
        panel.row {
            buildRow(editor, this)
        }.resizableRow()
    }

    data class PreviewEditor(val editor: EditorEx, val component: JComponent)

    companion object {
        /**
         * Editors without the flag make isTracePreview return false, since only an explicit true
         * matches.
         */
        private val TRACE_PREVIEW_EDITOR_KEY: Key<Boolean> = Key.create("DfaTracePreviewEditor")

        internal fun Editor.isTracePreview() = getUserData(TRACE_PREVIEW_EDITOR_KEY) == true

        internal fun Editor.setTracePreview() = putUserData(TRACE_PREVIEW_EDITOR_KEY, true)
    }
}
