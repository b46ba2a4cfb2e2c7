// Stand-in for the SQL plug-in's dialect languages (each a kind of SQL).
package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class SqlLanguageDialect extends Language {
  protected SqlLanguageDialect(@NotNull String id) {
    super(id);
  }
}
