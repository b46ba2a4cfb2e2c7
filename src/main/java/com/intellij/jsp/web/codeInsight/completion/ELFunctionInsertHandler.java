/*
 * Runs after an EL completion item is inserted and adds what follows the name. If the caret sits
 * on a function name inside a namespaced EL call, it starts a live template with the parentheses
 * and one slot per parameter. The parameter count comes from the tag library descriptor that the
 * call's prefix resolves to through the enclosing XML tag. Otherwise the inserted text is treated
 * as a possible namespace prefix, and a colon is added when that prefix is bound.
 */
package com.intellij.jsp.web.codeInsight.completion;

import com.intellij.codeInsight.completion.BasicInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.javaee.el.psi.ELFunctionCallExpression;
import com.intellij.javaee.el.psi.ELVariable;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;

public class ELFunctionInsertHandler extends BasicInsertHandler<LookupElement> {
  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    super.handleInsert(context, item);
    // Looks up the leaf at the start of the inserted text, not at the caret.
    final PsiElement current = context.getFile().findElementAt(context.getStartOffset());
    if (current == null) return;
    // The leaf's grandparent is a function call expression when the leaf is a function name, as in
    // fn:length.
    PsiElement grandParent = current.getParent().getParent();
    if (grandParent instanceof ELFunctionCallExpression) {
      final ELVariable namespace = ((ELFunctionCallExpression)grandParent).getNamespace();
      final XmlTag parentTag = PsiTreeUtil.getParentOfType(current, XmlTag.class);
      if (parentTag == null) return;
      // The prefix text, such as "fn", is mapped to a namespace URI through the declarations
      // visible from the enclosing tag.
      final String namespaceURI = parentTag.getNamespaceByPrefix(namespace.getText());
      XmlNSDescriptor nsDescriptor = parentTag.getNSDescriptor(namespaceURI, true);
      // Only tag library descriptors describe functions, so any other namespace descriptor gets no
      // parentheses.
      if (nsDescriptor instanceof TldDescriptor) {
        final ELVariable method = ((ELFunctionCallExpression)grandParent).getMethod();
        if (method == null) return;
        final FunctionDescriptor functionDescriptor = ((TldDescriptor)nsDescriptor).getFunctionDescriptor(method.getText());

        final TemplateManager templateManager = TemplateManager.getInstance(context.getProject());
        // The template has an empty key and group because it is built on the spot and never
        // stored.
        final Template t = templateManager.createTemplate("", "");
        // Names the template variables "0", "1" and so on, one per parameter, so each name is
        // unique.
        int index = 0;
        t.addTextSegment("(");
        if (functionDescriptor != null) {
          for (int i = 0; i < functionDescriptor.getParameterCount(); i++) {
            if (i != 0) {
              t.addTextSegment(", ");
            }
            // Each parameter slot runs the "complete" macro, so completion opens while the user
            // tabs from slot to slot.
            Expression completeVariableByName = new MacroCallNode(MacroFactory.createMacro("complete"));
            t.addVariable(Integer.toString(index++), completeVariableByName, completeVariableByName, true);
          }
        }
        // With no function descriptor the template still inserts "()" and has no slots.
        t.addTextSegment(")");
        templateManager.startTemplate(context.getEditor(), t);
      }
    } else {
      final XmlTag parentTag = PsiTreeUtil.getParentOfType(current, XmlTag.class);
      if (parentTag == null) return;
      // The inserted text itself is tried as a prefix, e.g. "fn".
      String prefix = current.getText();
      String namespace = parentTag.getNamespaceByPrefix(prefix);
      // Only a prefix bound to a namespace gets the colon. For example, an inserted "fn" becomes
      // "fn:" with the caret after the colon, ready for the function name.
      if (!namespace.isEmpty()) {
        Editor editor = context.getEditor();
        CaretModel caretModel = editor.getCaretModel();
        editor.getDocument().insertString(caretModel.getOffset(), ":");
        caretModel.moveToOffset(caretModel.getOffset() + 1);
      }
    }
  }

}
