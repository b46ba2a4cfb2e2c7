// Stand-in for the IDE host's Java package PSI: a package by its qualified name.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiPackageImpl extends UserDataHolderBase implements PsiPackage {
  private final PsiManager myManager;
  private final String myQualifiedName;

  public PsiPackageImpl(PsiManager manager, String qualifiedName) {
    myManager = manager;
    myQualifiedName = qualifiedName;
  }

  @Override
  public @NotNull String getQualifiedName() {
    return myQualifiedName;
  }

  @Override
  public @Nullable String getName() {
    return myQualifiedName.isEmpty() ? null : myQualifiedName.substring(myQualifiedName.lastIndexOf('.') + 1);
  }

  @Override
  public @Nullable PsiPackage getParentPackage() {
    if (myQualifiedName.isEmpty()) return null;
    int dot = myQualifiedName.lastIndexOf('.');
    return new PsiPackageImpl(myManager, dot < 0 ? "" : myQualifiedName.substring(0, dot));
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  /**
   * Empty body: this stub visits nothing, while the host's package calls visitPackage on a Java
   * element visitor and visitElement otherwise.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiPackageImpl other && other.myQualifiedName.equals(myQualifiedName);
  }

  @Override
  public int hashCode() {
    return myQualifiedName.hashCode();
  }

  @Override
  public String toString() {
    return "PsiPackage:" + myQualifiedName;
  }
}
