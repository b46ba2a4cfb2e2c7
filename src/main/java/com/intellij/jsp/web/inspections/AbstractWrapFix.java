/*
 * Quick fix base that wraps the text of a flagged value in markup that uses a namespace prefix. It
 * looks up the prefix bound to the subclass namespace on the JSP root tag. If none is bound, it
 * suggests one and declares the namespace, then wraps the value inside the callback. The wrap
 * edits the document text directly and commits it.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlNamespaceHelper;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractWrapFix implements LocalQuickFix {

  @NotNull
  @Override
  public String getFamilyName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  /**
   * The namespace URI that the inserted markup uses, which is looked up or declared on the root
   * tag.
   */
  protected abstract String getNamespace();

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    final PsiElement element = descriptor.getPsiElement();
    final JspFile jsp = JspPsiUtil.getJspFile(element);
    final XmlTag rootTag = jsp.getRootTag();
    // An empty or null prefix means no usable binding. The value is then wrapped inside the
    // callback, with the prefix that the helper reports as declared.
    String prefix = rootTag.getPrefixByNamespace(getNamespace());
    if (StringUtil.isEmpty(prefix)) {
      prefix = ExtendedTagInsertHandler.suggestPrefix(jsp, getNamespace());
      final XmlNamespaceHelper extension = XmlNamespaceHelper.getHelper(jsp);
      extension.insertNamespaceDeclaration(jsp, null, Collections.singleton(getNamespace()), prefix, new XmlNamespaceHelper.Runner<String, IncorrectOperationException>() {
        @Override
        public void run(final String prefix) throws IncorrectOperationException {
          wrapValue(prefix, element);
        }
      });
    }
    else {
      wrapValue(prefix, element);
    }
  }

  protected void wrapValue(final String prefix, PsiElement element) throws IllegalArgumentException {
    element = getElementToReplace(element);
    final JspFile jsp = JspPsiUtil.getJspFile(element);
    final Project project = jsp.getProject();
    final String text = ElementManipulators.getValueText(element);
    // The value range is relative to the element, so it is shifted to document offsets. For
    // example, a value at 1..5 in an element that starts at offset 100 becomes 101..105.
    final TextRange textRange = ElementManipulators.getValueTextRange(element).shiftRight(element.getTextRange().getStartOffset());
    final Document document = PsiDocumentManager.getInstance(project).getDocument(jsp);
    // Pending PSI edits, such as the namespace declaration just inserted, must be flushed before
    // the document is changed directly.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
    StringBuilder newText = buildNewText(prefix, text);
    document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), newText.toString());
    // Commits the document so the PSI tree matches the replaced text.
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }

  /**
   * A hook for subclasses to widen the replaced range to an enclosing element. By default the
   * flagged element itself is used.
   */
  protected PsiElement getElementToReplace(PsiElement element) {
    return element;
  }

  protected abstract StringBuilder buildNewText(String prefix, String oldText);
}
