// Stand-in for the IDE host's filter of the elements whose text is one of the values; a tag's text
// here is its local name.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public class TextFilter implements ElementFilter {
  private final String[] myValues;

  public TextFilter(String... values) {
    myValues = values;
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    String text = element instanceof XmlTag tag ? tag.getLocalName() : element instanceof PsiElement psi ? psi.getText() : null;
    return text != null && Arrays.asList(myValues).contains(text);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
