// Stand-in for the IDE host's navigation to an element: its file opens in an editor.
package com.intellij.util;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class PsiNavigateUtil {
  private PsiNavigateUtil() {
  }

  public static void navigate(PsiElement element) {
    PsiFile file = element instanceof PsiFile psiFile ? psiFile : element.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return;
    FileEditorManager.getInstance(element.getProject()).openTextEditor(new OpenFileDescriptor(element.getProject(), file.getVirtualFile(), 0), true);
  }
}
