// Stand-in for the IDE host's PSI directory of a folder on disk.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.util.ArrayList;
import java.util.List;

public final class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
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
  public boolean isDirectory() {
    return true;
  }

  @Override
  public PsiFile[] getFiles() {
    List<PsiFile> files = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) files.add(file);
    }
    return files.toArray(PsiFile[]::new);
  }

  /** Writes the file into the folder on disk. */
  @Override
  public PsiFile createFile(String name, String text) {
    try {
      java.nio.file.Path path = myFile.toNioPath().resolve(name);
      java.nio.file.Files.writeString(path, text);
      return myManager.findFile(new VirtualFile(path));
    }
    catch (java.io.IOException e) {
      throw new IllegalStateException("Cannot create " + name, e);
    }
  }

  @Override
  public PsiFile findFile(String name) {
    VirtualFile file = myFile.findFileByRelativePath(name);
    return file == null || file.isDirectory() ? null : myManager.findFile(file);
  }

  @Override
  public PsiDirectory[] getSubdirectories() {
    List<PsiDirectory> directories = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (child.isDirectory()) directories.add(myManager.findDirectory(child));
    }
    return directories.toArray(PsiDirectory[]::new);
  }

  @Override
  public PsiDirectory getParentDirectory() {
    return myManager.findDirectory(myFile.getParent());
  }

  @Override
  public PsiElement getParent() {
    return getParentDirectory();
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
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

  /**
   * Empty body: this stub visits nothing, unlike the host's directory, which calls visitDirectory
   * on the visitor.
   */
  @Override
  public void accept(PsiElementVisitor visitor) {
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public boolean isValid() {
    return myFile.isDirectory();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectoryImpl other && other.myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
