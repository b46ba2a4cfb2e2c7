/*
 * Extends the XML find-usages support for JSP by indexing words with a plain SimpleWordsScanner
 * and widening which elements qualify.
 */
package com.intellij.jsp.web.providers;

import com.intellij.jsp.lang.jsp.NewJspLanguage;
import com.intellij.lang.cacheBuilder.SimpleWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.LanguageFindUsages;
import com.intellij.lang.xml.XmlFindUsagesProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

final class NewJspFindUsagesProvider extends XmlFindUsagesProvider {

  @Override
  public @NotNull WordsScanner getWordsScanner() {
    return new SimpleWordsScanner();
  }

  @Override
  public boolean canFindUsagesFor(final @NotNull PsiElement psiElement) {
    if (super.canFindUsagesFor(psiElement)) return true;
    // JSP elements the XML logic rejected are refused here, so only elements of other languages
    // reach the per-language lookup below.
    if (psiElement.getLanguage() instanceof NewJspLanguage) return false;
    return LanguageFindUsages.canFindUsagesFor(psiElement);
  }
}
