// Stand-in for the SQL plug-in's file of a .sql file on disk or of a SQL text (no SQL tree is built).
package com.intellij.sql.psi.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;

public final class SqlFileImpl extends PsiFileImpl implements SqlFile {
  private static final IFileElementType FILE = new IFileElementType("SQL_FILE", SqlLanguage.INSTANCE);
  private static final IElementType TEXT = new IElementType("SQL_TEXT", SqlLanguage.INSTANCE);
  private static final FileType TYPE = new FileType() {
    @Override
    public String getName() {
      return "SQL";
    }

    @Override
    public String getDefaultExtension() {
      return "sql";
    }
  };

  /** A SQL file made from a text (an injected or generated query). */
  public SqlFileImpl(com.intellij.psi.FileViewProvider viewProvider) {
    super(viewProvider);
  }

  public SqlFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file, SqlLanguage.INSTANCE, TYPE);
  }

  /** No SQL tree is built: the file holds one leaf with its whole text. */
  @Override
  protected FileElement buildTree(CharSequence text) {
    FileElement file = new FileElement(FILE, text);
    file.rawAddChild(new LeafPsiElement(TEXT, text));
    return file;
  }
}
