// Stand-in for the IDE host's reference to a file.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

public interface PsiFileReference extends PsiReference {
}
