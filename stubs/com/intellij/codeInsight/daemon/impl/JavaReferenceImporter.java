// Stand-in for the Java plug-in's reference importer. The stand-in's Java PSI holds no code references,
// so there is never a reference to import.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.ReferenceImporter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BooleanSupplier;

public class JavaReferenceImporter implements ReferenceImporter {
  @Override
  public @Nullable BooleanSupplier computeAutoImportAtOffset(@NotNull Editor editor, @NotNull PsiFile file, int offset,
                                                             boolean allowCaretNearReference) {
    return null;
  }

  @Override
  public boolean isAddUnambiguousImportsOnTheFlyEnabled(@NotNull PsiFile file) {
    return false;
  }
}
