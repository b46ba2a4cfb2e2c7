// Stand-in for the IDE host's registrar of reference providers: keeps each provider with its pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  private record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
    myRegistrations.add(new Registration(pattern, provider));
  }

  /** The references of the providers whose pattern takes the element, in the order they were registered. */
  public PsiReference[] getReferencesByElement(PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    for (Registration registration : myRegistrations) {
      if (registration.pattern().accepts(element)) {
        result.addAll(List.of(registration.provider().getReferencesByElement(element, new ProcessingContext())));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
