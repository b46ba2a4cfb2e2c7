// Stand-in for the IDE host's PSI element. The tree walks, text and containment are worked out from
// getNode(), so an element only has to give its node (and accept a visitor).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  void accept(@NotNull PsiElementVisitor visitor);

  <T> @Nullable T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);

  private static PsiElement psi(ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  default @Nullable PsiElement getParent() {
    return psi(getNode().getTreeParent());
  }

  default @Nullable PsiElement getFirstChild() {
    return psi(getNode().getFirstChildNode());
  }

  default @Nullable PsiElement getLastChild() {
    return psi(getNode().getLastChildNode());
  }

  default @Nullable PsiElement getNextSibling() {
    return psi(getNode().getTreeNext());
  }

  default @Nullable PsiElement getPrevSibling() {
    return psi(getNode().getTreePrev());
  }

  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) children.add(child.getPsi());
    return children.toArray(EMPTY_ARRAY);
  }

  default String getText() {
    return getNode().getText();
  }

  default TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default PsiFile getContainingFile() {
    PsiElement run = this;
    while (run != null && !(run instanceof PsiFile)) run = run.getParent();
    return (PsiFile)run;
  }

  default @NotNull Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  default PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getManager();
  }

  default @NotNull Project getProject() {
    return getManager().getProject();
  }

  /** Whether this element and another stand for the same thing (here: are the same). */
  default boolean isEquivalentTo(@Nullable PsiElement another) {
    return this == another;
  }

  /** Where the element can be used from: here all of the project (the stand-in knows one scope per project). */
  default @NotNull com.intellij.psi.search.SearchScope getUseScope() {
    return GlobalSearchScope.allScope(getProject());
  }

  default @NotNull GlobalSearchScope getResolveScope() {
    return GlobalSearchScope.allScope(getProject());
  }

  default @Nullable PsiElement getContext() {
    return getParent();
  }

  default boolean isValid() {
    return getContainingFile() != null;
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  default boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                      @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  default @Nullable PsiReference getReference() {
    return null;
  }

  /** Would remove the element from its file; the stand-in's PSI is read-only. */
  default void delete() throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is read-only");
  }

  /** Would put the element in place of this one; the stand-in's PSI is read-only. */
  default PsiElement replace(@NotNull PsiElement newElement) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is read-only");
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  default int getTextOffset() {
    return getTextRange().getStartOffset();
  }
}
