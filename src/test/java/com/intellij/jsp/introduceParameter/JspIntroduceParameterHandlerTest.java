/*
 * Checks that introducing a parameter from a selection in a .tagx tag document declares a new
 * attribute directive and puts an EL reference where the selection was. The handler picks the
 * processor from the file, and running it edits the document that the editor is built on.
 */
package com.intellij.jsp.introduceParameter;

import com.intellij.jsp.JspTestHost;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.jsp.JspFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class JspIntroduceParameterHandlerTest {
  @TempDir Path dir;

  @Test
  void theSelectionOfATagDocumentBecomesAParameter() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    // The .tagx extension is mapped by the host to the JSPX file type, which is why the cast to
    // JspFile below holds.
    String text = "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"><jsp:directive.attribute name=\"a\"/><p>Hello</p></jsp:root>";
    JspFile tagFile = (JspFile)host.psi("web/WEB-INF/tags/t.tagx", text);
    // The document text is the same as the written text, so offsets taken from the string are
    // valid in the editor.
    Document document = PsiDocumentManager.getInstance(host.project).getDocument(tagFile);
    Editor editor = EditorFactory.getInstance().createEditor(document, host.project, tagFile.getVirtualFile(), false, EditorKind.MAIN_EDITOR);
    // Selects exactly "Hello": from its first index to that index plus its 5 characters.
    editor.getSelectionModel().setSelection(text.indexOf("Hello"), text.indexOf("Hello") + "Hello".length());
    JspIntroduceParameterHandler handler = new JspIntroduceParameterHandler();
    // The handler is given the file, editor, new parameter name and selected value; for an
    // XML-syntax tag file it returns the XML-syntax processor.
    JspIntroduceParameterProcessor processor = handler.createIntroduceParameterProcessor(tagFile, editor, "greeting", "Hello");
    assertInstanceOf(JspxIntroduceParameterProcessor.class, processor);
    processor.run();
    // The new directive goes right after the existing attribute directive and before the content,
    // and the selection becomes ${greeting}.
    assertEquals("<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"><jsp:directive.attribute name=\"a\"/>"
                 + "<jsp:directive.attribute name=\"greeting\"/><p>${greeting}</p></jsp:root>", document.getText());
  }
}
