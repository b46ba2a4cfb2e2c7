// Stand-in for the IDE host's reference over the value of an XML tag.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public abstract class XmlValueReference implements PsiReference {
  protected final XmlTag myTag;
  private final TextRange myRange;

  protected XmlValueReference(@NotNull XmlTag tag) {
    myTag = tag;
    // The trimmed value, as the host's reference takes it.
    TextRange value = ElementManipulators.getValueTextRange(tag);
    String text = value.substring(tag.getText());
    int start = value.getStartOffset() + (text.length() - text.stripLeading().length());
    myRange = new TextRange(start, Math.max(start, value.getEndOffset() - (text.length() - text.stripTrailing().length())));
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myTag;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  /** Would put the text in place of the value; the stand-in's tree is not written. */
  protected void replaceContent(@NotNull String text) throws IncorrectOperationException {
    throw new IncorrectOperationException("The stand-in's PSI is read-only: cannot write " + text);
  }
}
