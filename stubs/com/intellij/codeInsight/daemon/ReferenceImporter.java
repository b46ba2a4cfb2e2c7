// Stand-in for the IDE host's importer of unresolved references (extension point "referenceImporter").
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.BooleanSupplier;

public interface ReferenceImporter {
  /** What imports the reference at the offset (true when it did), or null when there is nothing to import. */
  @Nullable BooleanSupplier computeAutoImportAtOffset(@NotNull Editor editor, @NotNull PsiFile file, int offset, boolean allowCaretNearReference);

  boolean isAddUnambiguousImportsOnTheFlyEnabled(@NotNull PsiFile file);
}
