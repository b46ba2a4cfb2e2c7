// Stand-in for the IDE host's smart pointers: the stand-in's PSI is never reparsed, so a pointer
// holds its element.
package com.intellij.psi;

public final class SmartPointerManager {
  private SmartPointerManager() {
  }

  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return () -> element;
  }

  public static SmartPointerManager getInstance(com.intellij.openapi.project.Project project) {
    return INSTANCE;
  }

  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    return createPointer(element);
  }
}
