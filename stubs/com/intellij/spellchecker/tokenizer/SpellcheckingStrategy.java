// Stand-in for the spellchecker's strategy of a language: which elements it takes and how it
// splits them; EMPTY_TOKENIZER checks nothing.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
  public static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<>() {
  };

  public @NotNull Tokenizer getTokenizer(PsiElement element) {
    return EMPTY_TOKENIZER;
  }

  public boolean isMyContext(@NotNull PsiElement element) {
    return true;
  }
}
