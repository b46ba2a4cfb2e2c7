// Stand-in for the IDE host's SQL language (of its database plug-in): the language only, with no parser.
package com.intellij.sql.psi;

import com.intellij.lang.Language;

public final class SqlLanguage extends Language {
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }
}
