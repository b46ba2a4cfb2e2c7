// Stand-in for the IDE host's registry of reference providers. It gives the host's own references:
// the path in an href, src or action attribute is a set of file references; then those of the
// providers that the "psi.referenceContributor" extensions register.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.Set;

public final class ReferenceProvidersRegistry {
  private static final Set<String> PATH_ATTRIBUTES = Set.of("href", "src", "action");

  private ReferenceProvidersRegistry() {
  }

  public static PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement element) {
    if (element instanceof XmlAttributeValue value && value.getParent() instanceof XmlAttribute attribute &&
        PATH_ATTRIBUTES.contains(attribute.getName().toLowerCase(Locale.ROOT))) {
      int start = value.getValueTextRange().getStartOffset() - value.getTextRange().getStartOffset();
      return new FileReferenceSet(value.getValue(), value, start).getAllReferences();
    }
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    for (PsiReferenceContributor contributor
      : ExtensionPointName.<PsiReferenceContributor>create("com.intellij.psi.referenceContributor").getExtensionList()) {
      contributor.registerReferenceProviders(registrar);
    }
    return registrar.getReferencesByElement(element);
  }
}
