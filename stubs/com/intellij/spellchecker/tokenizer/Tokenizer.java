// Stand-in for the spellchecker's tokenizer: splits an element's text into the words to check.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

public abstract class Tokenizer<T extends PsiElement> {
}
