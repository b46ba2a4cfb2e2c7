// Stand-in for the IDE host's builder of completion items: the string, the element it stands for, its
// type text and icon, whether it matches case-sensitively and what inserting it does; each "with" gives a new item.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Type text and icon are stored but never shown here: renderElement is inherited and fills in only
 * the lookup string, while the IDE's builder also renders the type text and icon.
 */
public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final PsiElement myPsiElement;
  private final String myTypeText;
  private final Icon myIcon;
  private final boolean myCaseSensitive;
  private final @Nullable InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString, PsiElement psiElement, String typeText, Icon icon, boolean caseSensitive,
                               @Nullable InsertHandler<LookupElement> insertHandler) {
    myLookupString = lookupString;
    myPsiElement = psiElement;
    myTypeText = typeText;
    myIcon = icon;
    myCaseSensitive = caseSensitive;
    myInsertHandler = insertHandler;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, null, null, null, true, null);
  }

  public @NotNull LookupElementBuilder withPsiElement(@Nullable PsiElement element) {
    return new LookupElementBuilder(myLookupString, element, myTypeText, myIcon, myCaseSensitive, myInsertHandler);
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    return new LookupElementBuilder(myLookupString, myPsiElement, typeText, myIcon, myCaseSensitive, myInsertHandler);
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    return new LookupElementBuilder(myLookupString, myPsiElement, myTypeText, icon, myCaseSensitive, myInsertHandler);
  }

  public @NotNull LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
    return new LookupElementBuilder(myLookupString, myPsiElement, myTypeText, myIcon, caseSensitive, myInsertHandler);
  }

  public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
    return new LookupElementBuilder(myLookupString, myPsiElement, myTypeText, myIcon, myCaseSensitive, insertHandler);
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

  public @Nullable InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }
}
