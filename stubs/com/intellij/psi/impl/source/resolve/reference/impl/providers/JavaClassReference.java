// Stand-in for the IDE host's reference to a Java class or package: one name of a dotted class name,
// resolved with the names before it to a class of the project, else a package.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaClassReference implements PsiReference {
  private final JavaClassReferenceSet mySet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;
  private final boolean myStaticMember;

  JavaClassReference(@NotNull JavaClassReferenceSet set, @NotNull TextRange range, int index, @NotNull String text, boolean staticMember) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
    myStaticMember = staticMember;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return mySet.getElement();
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myText;
  }

  /** The class of the dotted name up to here; the last name of a static import is the class's member (the class itself here). */
  @Override
  public @Nullable PsiElement resolve() {
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getElement().getProject());
    if (myStaticMember && myIndex > 0) return mySet.getAllReferences()[myIndex - 1].resolve();
    String name = mySet.getQualifiedName(myIndex);
    PsiClass psiClass = facade.findClass(name, GlobalSearchScope.allScope(getElement().getProject()));
    if (psiClass != null) return psiClass;
    return myIndex < mySet.size() - 1 ? facade.findPackage(name) : null;
  }
}
