// Stand-in for the IDE host's JSP file: an XML file read with JSP's directives, scriptlets and EL.
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class JspFileImpl extends XmlFileImpl implements JspFile {
  public JspFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider);
  }

  @Override
  protected boolean isJsp() {
    return true;
  }

  /**
   * The searchInIncludes argument is ignored here. In the IDE host, passing true also returns the
   * directives of the files this page includes; this stub returns only the directives written in
   * this file.
   */
  @Override
  public XmlTag @NotNull [] getDirectiveTags(@NotNull JspDirectiveKind kind, boolean searchInIncludes) {
    // The stand-in lists the directives written in this file.
    List<XmlTag> result = new ArrayList<>();
    collect(this, kind, result);
    return result.toArray(XmlTag.EMPTY);
  }

  private static void collect(PsiElement element, JspDirectiveKind kind, List<XmlTag> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JspDirective directive) {
        String name = directive.getName();
        if (name.startsWith("jsp:directive.")) name = name.substring("jsp:directive.".length());
        if (name.toUpperCase(Locale.ROOT).equals(kind.name())) result.add(directive);
      }
      if (child instanceof XmlTag || child instanceof com.intellij.psi.xml.XmlDocument) collect(child, kind, result);
    }
  }

  @Override
  public boolean isTagPage() {
    String name = getName();
    return name.endsWith(".tag") || name.endsWith(".tagx");
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaJspElementVisitor jspVisitor) jspVisitor.visitJspFile(this);
    else super.accept(visitor);
  }
}
