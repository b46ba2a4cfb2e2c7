// Stand-in for the IDE host's file base of the files whose tree is built without a PsiBuilder (XML,
// JSP, plain text, and the SQL and properties files read from disk): the view provider, the file it
// was copied from, its folder, and the tree made on first use.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.FileElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public abstract class PsiFileImpl extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private PsiFile myOriginalFile;
  private FileElement myTree;
  private FileType myFileType;

  protected PsiFileImpl(@NotNull FileViewProvider viewProvider) {
    myViewProvider = viewProvider;
    viewProvider.setPsi(this);
  }

  /** A file on disk, read in the language as a file of the type. */
  protected PsiFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file, @NotNull Language language, @NotNull FileType fileType) {
    this(new FileViewProvider(manager, file.getName(), language, read(file), file));
    myFileType = fileType;
  }

  private static String read(VirtualFile file) {
    try {
      return Files.readString(file.toNioPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Builds the tree of the file's text under the file node. */
  protected abstract @NotNull FileElement buildTree(@NotNull CharSequence text);

  @Override
  public synchronized @NotNull ASTNode getNode() {
    if (myTree == null) {
      myTree = buildTree(myViewProvider.getContents());
      myTree.setPsiFile(this);
    }
    return myTree;
  }

  /** Makes the tree again, of the text, as the host's commit of the file's document does. */
  public synchronized void reparse(@NotNull CharSequence text) {
    myViewProvider.setContents(text);
    myTree = null;
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public @NotNull FileType getFileType() {
    return myFileType != null ? myFileType : FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  @Override
  public @NotNull Language getLanguage() {
    return myViewProvider.getBaseLanguage();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getName();
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile == null ? this : myOriginalFile;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @Nullable PsiElement getParent() {
    return getContainingDirectory();
  }

  @Override
  public @Nullable PsiElement getContext() {
    return null;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
