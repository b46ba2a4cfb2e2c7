// Stand-in for the IDE host's namespace helper: adds a namespace declaration to a file, then runs the
// given runner with the prefix declared. In a JSP page the declaration is a taglib directive at the start.
package com.intellij.xml;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public final class XmlNamespaceHelper {
  public interface Runner<P, T extends Throwable> {
    void run(P param) throws T;
  }

  private static final XmlNamespaceHelper ourInstance = new XmlNamespaceHelper();

  public static @NotNull XmlNamespaceHelper getHelper(@NotNull PsiFile file) {
    return ourInstance;
  }

  public <T extends Throwable> void insertNamespaceDeclaration(@NotNull XmlFile file, @Nullable Object editor, @NotNull Set<String> namespaces,
                                                               @Nullable String prefix, @Nullable Runner<String, T> runAfter) throws T {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    String name = prefix == null ? "" : prefix;
    for (String namespace : namespaces) {
      if (file instanceof JspFile) {
        document.insertString(0, "<%@ taglib prefix=\"" + name + "\" uri=\"" + namespace + "\" %>\n");
      }
      else {
        XmlTag root = file.getRootTag();
        if (root == null) continue;
        int at = root.getTextRange().getStartOffset() + 1 + root.getName().length();
        document.insertString(at, " xmlns" + (name.isEmpty() ? "" : ":" + name) + "=\"" + namespace + "\"");
      }
    }
    if (runAfter != null) runAfter.run(name);
  }
}
