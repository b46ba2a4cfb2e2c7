/*
 * Parses a JSP text into a scratch PSI file of the JSP or JSPX language, then walks its tree depth
 * first in document order. Each directive tag found goes to the subclass's processDirective with
 * its kind and start offset. A subclass supplies processDirective, and a caller runs
 * processDirectives once for each text.
 */
package com.intellij.jsp.index;

import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.jsp.psi.BaseJspUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the directives of a JSP text (JSP syntax, or XML syntax for JSPX and XHTML) and hands each
 * to processDirective with its kind and its offset in the text.
 */
public abstract class JspDirectiveProcessor {
  /**
   * Name prefix of the scratch file; the chosen file type's default extension is appended to it.
   */
  @NonNls private static final String DUMMY_NAME = "dummy.";

  private final PsiManager myPsiManager;
  private final boolean myXmlSyntax;

  protected JspDirectiveProcessor(@NotNull PsiManager psiManager, boolean isXmlSyntax) {
    myPsiManager = psiManager;
    myXmlSyntax = isXmlSyntax;
  }

  public abstract void processDirective(XmlTag directive, JspDirectiveKind directiveKind, int offset);

  public void processDirectives(@NotNull CharSequence text) {
    PsiFile file = PsiFileFactory.getInstance(myPsiManager.getProject())
      .createFileFromText(DUMMY_NAME + (myXmlSyntax ? JspxFileType.INSTANCE : NewJspFileType.INSTANCE).getDefaultExtension(),
                          (myXmlSyntax ? JspxFileType.INSTANCE : NewJspFileType.INSTANCE).getLanguage(), text);
    process(file);
  }

  private void process(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlTag tag) {
        JspDirectiveKind kind = BaseJspUtil.getDirectiveKindByTag(tag);
        if (kind != null) {
          // The scratch file holds exactly the given text, so the start offset is also the offset
          // in that text; a directive's children are not searched.
          processDirective(tag, kind, tag.getTextRange().getStartOffset());
          continue;
        }
      }
      // Any other element, tag or not, is descended into, so directives nested inside other tags
      // are found too.
      process(child);
    }
  }
}
