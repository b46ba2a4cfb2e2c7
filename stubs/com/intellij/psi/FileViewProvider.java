// Stand-in for the IDE host's view provider: the text of a file, its name and the language it is read in.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final PsiManager myManager;
  private final String myName;
  private CharSequence myText;
  private final Language myLanguage;
  private final VirtualFile myVirtualFile;
  private PsiFile myPsi;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    this(manager, name, language, text, null);
  }

  public FileViewProvider(@NotNull PsiManager manager, @NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                          @Nullable VirtualFile virtualFile) {
    myVirtualFile = virtualFile;
    myManager = manager;
    myName = name;
    myLanguage = language;
    myText = text;
  }

  public @NotNull PsiManager getManager() {
    return myManager;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull CharSequence getContents() {
    return myText;
  }

  /** The text a commit of the file's document hands on. */
  public void setContents(@NotNull CharSequence text) {
    myText = text;
  }

  /** The file on disk the text was read from, or null for a text made in memory. */
  public @Nullable VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  /** The document of the file this view provider's PSI file is. */
  public @Nullable Document getDocument() {
    return myPsi == null ? null : PsiDocumentManager.getInstance(myManager.getProject()).getDocument(myPsi);
  }

  /** Called by the file made over this view provider. */
  public void setPsi(@NotNull PsiFile psi) {
    myPsi = psi;
  }

  public @NotNull Language getBaseLanguage() {
    return myLanguage;
  }

  /** The leaf at the offset in the tree of the language (the stand-in's view has the one tree of its file). */
  public @Nullable PsiElement findElementAt(int offset, @NotNull Language language) {
    return myPsi == null ? null : myPsi.findElementAt(offset);
  }

  /** The tree of the language: the stand-in's view has the one tree of its file, in its base language. */
  public @Nullable PsiFile getPsi(@NotNull Language language) {
    return language == myLanguage ? myPsi : null;
  }
}
