// Stand-in for the IDE host's PSI of a file in a language it doesn't parse: one element, the
// file, holding the file's text.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiPlainTextFileImpl extends UserDataHolderBase implements PsiFile {
  private final Project myProject;
  private final VirtualFile myFile;
  private final String myText;

  public PsiPlainTextFileImpl(Project project, VirtualFile file, String text) {
    myProject = project;
    myFile = file;
    myText = text;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, myText.length());
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public @Nullable PsiElement getParent() {
    return null;
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull FileType getFileType() {
    throw new UnsupportedOperationException("no file type for plain text here");
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public String toString() {
    return "PsiFile:" + getName();
  }
}
