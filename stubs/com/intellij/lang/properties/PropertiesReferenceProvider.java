// Stand-in for the properties plug-in's provider of references to property keys: the value of the
// element is a key (PrefixBasedPropertyReference), soft when the provider says so.
package com.intellij.lang.properties;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public class PropertiesReferenceProvider extends PsiReferenceProvider {
  private final boolean myDefaultSoft;

  public PropertiesReferenceProvider(boolean defaultSoft) {
    myDefaultSoft = defaultSoft;
  }

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    return new PsiReference[]{new PrefixBasedPropertyReference(range.substring(element.getText()), element, null, myDefaultSoft, range)};
  }
}
