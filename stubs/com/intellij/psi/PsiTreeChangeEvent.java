// Stand-in for the IDE host's event of a PSI change.
package com.intellij.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the host's abstract event, built directly from two values.
 */
public class PsiTreeChangeEvent {
  @NonNls public static final String PROP_FILE_TYPES = "propFileTypes";
  @NonNls public static final String PROP_UNLOADED_PSI = "propUnloadedPsi";

  private final PsiFile myFile;
  private final String myPropertyName;

  public PsiTreeChangeEvent(@Nullable PsiFile file, @Nullable String propertyName) {
    myFile = file;
    myPropertyName = propertyName;
  }

  public @Nullable PsiFile getFile() {
    return myFile;
  }

  public @Nullable String getPropertyName() {
    return myPropertyName;
  }
}
