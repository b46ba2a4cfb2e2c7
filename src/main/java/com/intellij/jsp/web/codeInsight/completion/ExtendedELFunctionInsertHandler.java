/*
 * Completion insert handler for EL functions offered with their namespace URI. When the function's
 * namespace prefix is not yet bound, the inherited tag logic decides whether to declare it. It
 * then calls back here to ask whether the current prefix is bound and to qualify the name. The
 * default insertion is handed to ELFunctionInsertHandler, so parentheses and parameter slots are
 * added the same way.
 */
package com.intellij.jsp.web.codeInsight.completion;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.javaee.el.psi.ELFunctionCallExpression;
import com.intellij.javaee.el.psi.ELVariable;
import com.intellij.jsp.JspManager;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtendedELFunctionInsertHandler extends ExtendedTagInsertHandler{
  public ExtendedELFunctionInsertHandler(String elementName, String nsUri, @Nullable String nsPrefix) {
    super(elementName, nsUri, nsPrefix);
  }

  @Override
  protected Set<String> getNamespaces(XmlFile xmlFile) {
    // Callers must pass a file that belongs to a JSP, which the assertion checks.
    JspFile jspFile = JspPsiUtil.getJspFile(xmlFile);
    assert jspFile != null;
    // Returns every namespace that offers a function with the name being inserted.
    return JspManager.getInstance(xmlFile.getProject()).getNamespacesByFunctionName(this.myElementName, jspFile, false);
  }

  @Override
  protected boolean isNamespaceBound(PsiElement leaf) {
    PsiElement parent = leaf.getParent();
    PsiElement grandParent = parent.getParent();
    // Only a leaf inside a function call has a prefix to check, so any other position counts as
    // unbound.
    if (grandParent instanceof ELFunctionCallExpression) {
      final ELVariable namespace = ((ELFunctionCallExpression)grandParent).getNamespace();
      final XmlTag parentTag = PsiTreeUtil.getParentOfType(grandParent, XmlTag.class);
      if (parentTag != null) {
        final String namespaceURI = parentTag.getNamespaceByPrefix(namespace.getText());
        XmlNSDescriptor nsDescriptor = parentTag.getNSDescriptor(namespaceURI, true);
        // Any namespace descriptor counts as bound here, not only a tag library one.
        return nsDescriptor != null;
      }
    }
    return false;
  }

  @Override
  protected void doDefault(@NotNull InsertionContext context, @NotNull LookupElement item) {
    // A fresh handler is created for each call.
    new ELFunctionInsertHandler().handleInsert(context, item);
  }

  @Override
  protected void qualifyWithPrefix(String prefix, PsiElement leaf, Document document) {
    PsiElement parent = leaf.getParent();
    PsiElement grandParent = parent.getParent();

    // Inside a function call the prefix is already written, so nothing is added.
    if (!(grandParent instanceof ELFunctionCallExpression)) {
      // Pending PSI operations must be flushed before the document is edited directly.
      PsiDocumentManager.getInstance(leaf.getProject()).doPostponedOperationsAndUnblockDocument(document);
      // For prefix "fn" this puts "fn:" right before the leaf.
      document.insertString(leaf.getTextOffset(), prefix + ":");
    }
  }
}
