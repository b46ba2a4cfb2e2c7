// Stand-in for the IDE host's find-usages providers by language. The plug-ins of the languages a JSP
// page embeds (Java, EL, CSS, JavaScript) are absent from this host, so no provider of theirs finds usages.
package com.intellij.lang.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class LanguageFindUsages {
  private LanguageFindUsages() {
  }

  public static boolean canFindUsagesFor(@NotNull PsiElement element) {
    return false;
  }
}
