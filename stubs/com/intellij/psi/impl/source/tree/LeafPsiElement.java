// Stand-in for the IDE host's leaf: one token, both tree node and PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeafPsiElement extends TreeElement implements PsiElement {
  private final String myText;
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public @NotNull String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return super.getTextRange();
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }

  @Override
  public @NotNull LeafPsiElement getNode() {
    return this;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getUserData(@NotNull Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
