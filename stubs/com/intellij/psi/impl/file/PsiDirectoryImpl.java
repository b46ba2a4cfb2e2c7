// Stand-in for the IDE host's directory PSI over a folder on disk; its .java files are read as Java
// files, the others as plain text.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.stream.Stream;

public class PsiDirectoryImpl extends UserDataHolderBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @Nullable PsiFile findFile(@NotNull String name) {
    VirtualFile file = myFile.findFileByRelativePath(name);
    return file == null || file.isDirectory() ? null : myManager.findFile(file);
  }

  @Override
  public PsiDirectory @NotNull [] getSubdirectories() {
    return children().filter(Files::isDirectory).map(path -> new PsiDirectoryImpl(myManager, new VirtualFile(path)))
      .toArray(PsiDirectory[]::new);
  }

  @Override
  public PsiFile @NotNull [] getFiles() {
    return children().filter(Files::isRegularFile).map(path -> myManager.findFile(new VirtualFile(path))).filter(Objects::nonNull)
      .toArray(PsiFile[]::new);
  }

  private Stream<Path> children() {
    try (Stream<Path> children = Files.list(Path.of(myFile.getPath()))) {
      return children.sorted().toList().stream();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public @Nullable PsiElement getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : new PsiDirectoryImpl(myManager, parent);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public boolean isValid() {
    return myFile.isDirectory();
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectoryImpl other && other.myFile.getPath().equals(myFile.getPath());
  }

  @Override
  public int hashCode() {
    return myFile.getPath().hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
