// Stand-in for the IDE host's registrar of reference providers: keeps each provider with its pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  private record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
    myRegistrations.add(new Registration(pattern, provider));
  }
}
