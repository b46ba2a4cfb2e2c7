// Stand-in for the IDE host's set of references in a dotted class name: one per name, the leading
// ones to packages (or outer classes), the last to the class.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class JavaClassReferenceSet {
  private final String myText;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myStatic;
  private final JavaClassReferenceProvider myProvider;
  private JavaClassReference[] myReferences;

  public JavaClassReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, boolean isStatic,
                               @NotNull JavaClassReferenceProvider provider) {
    myText = str;
    myElement = element;
    myStartInElement = startInElement;
    myStatic = isStatic;
    myProvider = provider;
  }

  /** Whether c separates the names of a static member's path (here: whether the names after it stay in one reference). */
  protected boolean isStaticSeparator(char c, boolean static_) {
    return static_ && c == '.';
  }

  public boolean isAllowDollarInNames() {
    return !Boolean.FALSE.equals(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES.getValue(myProvider.getOptions()));
  }

  public @NotNull PsiElement getElement() {
    return myElement;
  }

  public @NotNull JavaClassReferenceProvider getProvider() {
    return myProvider;
  }

  public synchronized JavaClassReference @NotNull [] getAllReferences() {
    if (myReferences == null) {
      List<JavaClassReference> references = new ArrayList<>();
      int start = 0;
      for (int i = 0; i <= myText.length(); i++) {
        char c = i < myText.length() ? myText.charAt(i) : 0;
        boolean separator = c == '.' || (c == '$' && !isAllowDollarInNames());
        if (i == myText.length() || separator) {
          references.add(new JavaClassReference(this, new TextRange(myStartInElement + start, myStartInElement + i), references.size(),
                                                myText.substring(start, i), myStatic && i == myText.length()));
          start = i + 1;
        }
      }
      myReferences = references.toArray(new JavaClassReference[0]);
    }
    return myReferences;
  }

  /** The dotted name up to and including the reference of INDEX. */
  @NotNull String getQualifiedName(int index) {
    JavaClassReference reference = getAllReferences()[index];
    return myText.substring(0, reference.getRangeInElement().getEndOffset() - myStartInElement).replace('$', '.');
  }

  int size() {
    return getAllReferences().length;
  }
}
