// Stand-in for the IDE host's reference that holds file references.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import org.jetbrains.annotations.Nullable;

public interface FileReferenceOwner {
  @Nullable PsiFileReference getLastFileReference();
}
