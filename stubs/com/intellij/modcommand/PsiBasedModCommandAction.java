// Stand-in for the IDE host's action on the element of a type around the caret.
package com.intellij.modcommand;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

public abstract class PsiBasedModCommandAction<E extends PsiElement> {
  private final Class<E> myElementClass;

  protected PsiBasedModCommandAction(Class<E> elementClass) {
    myElementClass = elementClass;
  }

  public abstract String getFamilyName();

  protected abstract ModCommand perform(ActionContext context, E element);

  protected boolean isElementApplicable(E element, ActionContext context) {
    return true;
  }

  public IntentionPreviewInfo generatePreview(ActionContext context, E element) {
    return IntentionPreviewInfo.EMPTY;
  }

  /** The element of the action's type at the caret or around it, when the action applies to it. */
  public E getElement(ActionContext context) {
    PsiElement leaf = context.file().findElementAt(context.offset());
    E element = myElementClass.isInstance(leaf) ? myElementClass.cast(leaf) : PsiTreeUtil.getParentOfType(leaf, myElementClass);
    return element != null && isElementApplicable(element, context) ? element : null;
  }

  public ModCommand perform(ActionContext context) {
    E element = getElement(context);
    return element == null ? ModCommand.nop() : perform(context, element);
  }
}
