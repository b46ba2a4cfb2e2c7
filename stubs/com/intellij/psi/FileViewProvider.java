// Stand-in for the IDE host's view provider: the text of a file, its name and the language it is read in.
package com.intellij.psi;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public class FileViewProvider {
  private final PsiManager myManager;
  private final String myName;
  private final CharSequence myText;
  private final Language myLanguage;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    myManager = manager;
    myName = name;
    myLanguage = language;
    myText = text;
  }

  public @NotNull PsiManager getManager() {
    return myManager;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull CharSequence getContents() {
    return myText;
  }

  public @NotNull Language getBaseLanguage() {
    return myLanguage;
  }
}
