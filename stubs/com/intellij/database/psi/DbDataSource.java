// Stand-in for the database plug-in's data source element: a local data source in the project.
package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;

public final class DbDataSource {
  private final LocalDataSource myDelegate;

  public DbDataSource(LocalDataSource delegate) {
    myDelegate = delegate;
  }

  public LocalDataSource getDelegate() {
    return myDelegate;
  }

  public String getName() {
    return myDelegate.getName();
  }

  public String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  /** The SQL dialect of the data source's DBMS; plain SQL when no dialect of it is loaded. */
  public com.intellij.lang.Language getLanguage() {
    com.intellij.sql.dialects.SqlLanguageDialect dialect = com.intellij.sql.dialects.SqlLanguageDialect.EP.forDbms(myDelegate.getDbms());
    return dialect != null ? dialect : com.intellij.sql.psi.SqlLanguage.INSTANCE;
  }

  @Override
  public String toString() {
    return myDelegate.toString();
  }
}
