// Stand-in for the microservices plug-in's base of configuration keys: holds what every key has.
package com.intellij.microservices.jvm.config;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractMetaConfigKey implements MetaConfigKey {
  private final String myName;
  private final PsiElement myDeclaration;
  private final PsiType myType;
  private final KeyType myKeyType;
  private final PsiClass myMapKeyType;

  protected AbstractMetaConfigKey(@NotNull String name, @NotNull PsiElement declaration, @Nullable PsiType type,
                                  @NotNull AccessType accessType, @NotNull Project project, @Nullable PsiClass mapKeyType) {
    myName = name;
    myDeclaration = declaration;
    myType = type;
    myKeyType = new KeyType(accessType, type);
    myMapKeyType = mapKeyType;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull PsiElement getDeclaration() {
    return myDeclaration;
  }

  @Override
  public @Nullable PsiType getType() {
    return myType;
  }

  @Override
  public @NotNull KeyType getKeyType() {
    return myKeyType;
  }

  @Override
  public @Nullable PsiClass getMapKeyType() {
    return myMapKeyType;
  }
}
