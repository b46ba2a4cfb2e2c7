package com.intellij.spring.boot.application.metadata;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group read from metadata, with the class of its type when that was found.
 */
public final class SpringBootConfigKeyGroupImpl implements SpringBootConfigKeyGroup {
  private final String myName;
  private final String myType;
  private final PsiElement myDeclaration;

  /** A group without a name (a declaration without prefix) is the group of root keys, named "". */
  public SpringBootConfigKeyGroupImpl(@Nullable String name, @Nullable String type, @Nullable PsiElement declaration) {
    myName = name == null ? "" : name;
    myType = type;
    myDeclaration = declaration;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable String getType() {
    return myType;
  }

  public @Nullable PsiElement getDeclaration() {
    return myDeclaration;
  }

  @Override
  public String toString() {
    return "SpringBootConfigKeyGroup{" + myName + ", " + myType + "}";
  }
}
