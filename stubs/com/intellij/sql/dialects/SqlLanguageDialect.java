// Stand-in for the SQL plug-in's dialect languages (each a kind of SQL for one DBMS), found by their DBMS
// through EP.
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SqlLanguageDialect extends Language {
  private static final List<SqlLanguageDialect> ourDialects = new CopyOnWriteArrayList<>();

  /** The dialects by the DBMS they are for. */
  public static final Registry EP = new Registry();

  protected SqlLanguageDialect(@NotNull String id) {
    super(id);
    ourDialects.add(this);
  }

  public abstract @NotNull Dbms getDbms();

  public static final class Registry {
    private Registry() {
    }

    /** The dialect of the DBMS; null when no dialect of it is loaded. */
    public @Nullable SqlLanguageDialect forDbms(@NotNull Dbms dbms) {
      for (SqlLanguageDialect dialect : ourDialects) {
        if (dialect.getDbms() == dbms) return dialect;
      }
      return null;
    }
  }
}
