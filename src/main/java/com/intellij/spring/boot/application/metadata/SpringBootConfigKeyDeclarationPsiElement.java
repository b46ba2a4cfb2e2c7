/*
 * A PSI element with no AST node whose text is its key name. The file, manager and project it
 * reports all come from whatever parent the supplier returns at the time of the call, so they
 * change when that parent does. Library name, source type and type are stored only to be read
 * back.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.jvm.config.ConfigKeyDeclarationPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;

import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The declaration of a key that metadata declares: it has no source of its own. Its parent is the
 * key's source type when that resolves, else the metadata file, asked for anew on each call; its
 * navigation element is what the navigation function makes of that parent (a setter, a constructor
 * parameter, the class).
 */
public final class SpringBootConfigKeyDeclarationPsiElement extends UserDataHolderBase
  implements ConfigKeyDeclarationPsiElement, PsiNamedElement {

  private final @Nullable String myLibraryName;
  /**
   * Called anew by each parent, navigation, file and manager query, and it may return null.
   */
  private final @NotNull Supplier<@Nullable PsiElement> myParentSupplier;
  private final @NotNull Function<@NotNull PsiElement, @Nullable PsiElement> myNavigation;
  private final @NotNull String myName;
  private final @Nullable String mySourceType;
  private final @Nullable PsiType myType;

  /**
   * Only stores its arguments: neither the supplier nor the navigation function is called until
   * the element is asked.
   */
  public SpringBootConfigKeyDeclarationPsiElement(@Nullable String libraryName,
                                                  @NotNull Supplier<@Nullable PsiElement> parentSupplier,
                                                  @NotNull Function<@NotNull PsiElement, @Nullable PsiElement> navigation,
                                                  @NotNull String name,
                                                  @Nullable String sourceType,
                                                  @Nullable PsiType type) {
    myLibraryName = libraryName;
    myParentSupplier = parentSupplier;
    myNavigation = navigation;
    myName = name;
    mySourceType = sourceType;
    myType = type;
  }

  @Override
  public boolean isLazy() {
    return true;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getLibraryName() {
    return myLibraryName;
  }

  public @Nullable String getSourceType() {
    return mySourceType;
  }

  public @Nullable PsiType getType() {
    return myType;
  }

  @Override
  public @Nullable PsiElement getParent() {
    return myParentSupplier.get();
  }

  /**
   * Null without a parent; otherwise it is the navigation function's result, which may itself be
   * null.
   */
  public @Nullable PsiElement getNavigationElement() {
    PsiElement parent = getParent();
    return parent == null ? null : myNavigation.apply(parent);
  }

  /**
   * No node backs this element, and getText answers from the name instead.
   */
  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public String getText() {
    return myName;
  }

  /**
   * Asks the supplier for the parent anew, and is null when it gives none.
   */
  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  /**
   * Uses the same fresh parent lookup as getContainingFile, and is null without a parent.
   */
  @Override
  public PsiManager getManager() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getManager();
  }

  /**
   * Goes through getManager, so the supplier is asked once more.
   */
  @Override
  public @NotNull Project getProject() {
    return getManager().getProject();
  }

  /**
   * Does nothing, and no visitor method is called for this element.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  @Override
  public String toString() {
    return "SpringBootConfigKeyDeclarationPsiElement:" + myName;
  }
}
