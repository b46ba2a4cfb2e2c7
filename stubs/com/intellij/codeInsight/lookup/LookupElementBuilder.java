// Stand-in for the IDE host's builder of completion items: the string, the element it stands for, its
// type text and icon, and whether it matches case-sensitively; each "with" gives a new item.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final PsiElement myPsiElement;
  private final String myTypeText;
  private final Icon myIcon;
  private final boolean myCaseSensitive;

  private LookupElementBuilder(String lookupString, PsiElement psiElement, String typeText, Icon icon, boolean caseSensitive) {
    myLookupString = lookupString;
    myPsiElement = psiElement;
    myTypeText = typeText;
    myIcon = icon;
    myCaseSensitive = caseSensitive;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, null, null, null, true);
  }

  public @NotNull LookupElementBuilder withPsiElement(@Nullable PsiElement element) {
    return new LookupElementBuilder(myLookupString, element, myTypeText, myIcon, myCaseSensitive);
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    return new LookupElementBuilder(myLookupString, myPsiElement, typeText, myIcon, myCaseSensitive);
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    return new LookupElementBuilder(myLookupString, myPsiElement, myTypeText, icon, myCaseSensitive);
  }

  public @NotNull LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
    return new LookupElementBuilder(myLookupString, myPsiElement, myTypeText, myIcon, caseSensitive);
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  public @Nullable PsiElement getPsiElement() {
    return myPsiElement;
  }

  public @Nullable String getTypeText() {
    return myTypeText;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }
}
