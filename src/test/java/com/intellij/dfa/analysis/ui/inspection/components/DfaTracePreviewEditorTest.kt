/*
 * Opens a trace preview for a Java resource file. It checks that the preview's editor shows the
 * file text, is marked as a trace preview, has colors for the selected trace step, and is disposed
 * together with the preview.
 */
package com.intellij.dfa.analysis.ui.inspection.components

import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePreviewEditor.Companion.isTracePreview
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaTraceHintHighlighter
import com.intellij.host.HostProject
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import javax.swing.JScrollPane
import javax.swing.text.JTextComponent

class DfaTracePreviewEditorTest {
    @Test
    fun `the preview shows the file in a tagged editor that knows the trace attributes`() {
        val project = HostProject()
        val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(File("src/test/resources/dfa/ui/UserDao.java").absolutePath)!!)!!
        val preview = DfaTracePreviewEditor(project, file)
        // The preview's first child is a scroll pane whose view holds the editor component; that
        // component's first child is in turn a scroll pane around the text view.
        val editorComponent = ((preview.component.getComponent(0) as JScrollPane).viewport.view as javax.swing.JComponent)
        val text = (editorComponent.components.first() as JScrollPane).viewport.view as JTextComponent
        assertEquals(file.text, text.text)
        // The editor is reached by reflection through the private getPreviewEditor getter, so
        // renaming that getter breaks this line at run time, not at compile time.
        val editor = preview.javaClass.getDeclaredMethod("getPreviewEditor").let { it.isAccessible = true; it.invoke(preview) as DfaTracePreviewEditor.PreviewEditor }.editor as EditorEx
        assertTrue(editor.isTracePreview())
        assertNotNull(editor.colorsScheme.getAttributes(DfaTraceHintHighlighter.TRACE_SELECTED_STEP))
        Disposer.dispose(preview)
        // Disposing the preview must also dispose the editor it created.
        assertTrue(editor.isDisposed)
    }
}
