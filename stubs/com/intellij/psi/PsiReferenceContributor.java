// Stand-in for the IDE host's reference contributor (extension point "psi.referenceContributor"): it
// registers its providers with the host's registrar once.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar);
}
