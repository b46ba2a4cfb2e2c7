// Stand-in for the SQL plug-in's resolve extension (extension com.intellij.sql.resolveExtension):
// more declarations for a reference to resolve against, and the files that hold them.
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlScopeProcessor;

import java.util.List;

public interface SqlResolveExtension {
  boolean process(SqlReference reference, SqlScopeProcessor processor);

  List<SqlFile> getFilesToProcess(SqlReference reference);
}
