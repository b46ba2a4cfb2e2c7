// Stand-in for the XML plug-in's find-usages provider: usages of tags, attribute values and files.
package com.intellij.lang.xml;

import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlFindUsagesProvider {
  public @Nullable WordsScanner getWordsScanner() {
    return null;
  }

  public boolean canFindUsagesFor(@NotNull PsiElement element) {
    return element instanceof XmlTag || element instanceof XmlAttributeValue || element instanceof PsiFile;
  }
}
