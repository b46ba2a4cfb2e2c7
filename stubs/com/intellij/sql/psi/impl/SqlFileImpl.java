// Stand-in for the SQL plug-in's file of a .sql file on disk (no SQL tree is built).
package com.intellij.sql.psi.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;

public final class SqlFileImpl extends PsiFileImpl implements SqlFile {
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

  public SqlFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file, SqlLanguage.INSTANCE, TYPE);
  }
}
