// Stand-in for the IDE host's PSI file of a file on disk: its name, text and folder. The stand-in
// builds no tree for it; the subclasses of the plug-ins read what they need from the text.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public abstract class PsiFileImpl extends PsiElementBase implements PsiFile {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final Language myLanguage;
  private final FileType myFileType;

  protected PsiFileImpl(PsiManager manager, VirtualFile file, Language language, FileType fileType) {
    myManager = manager;
    myFile = file;
    myLanguage = language;
    myFileType = fileType;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public String getText() {
    try {
      return Files.readString(myFile.toNioPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public FileType getFileType() {
    return myFileType;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiFile getOriginalFile() {
    return this;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public PsiElement getParent() {
    return getContainingDirectory();
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((PsiFileImpl)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
