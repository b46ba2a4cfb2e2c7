// Stand-in for the database plug-in's local data source: a JDBC URL with a user, under a name and a
// unique id. Its password is kept apart, as the IDE keeps it in its password store: the host sets it
// from a setting (see DataStoreUtils).
package com.intellij.database.dataSource;

import java.util.UUID;

public final class LocalDataSource {
  private final String myUniqueId;
  private final String myName;
  private final String myUrl;
  private final String myUsername;

  public LocalDataSource(String name, String url, String username) {
    this(UUID.randomUUID().toString(), name, url, username);
  }

  public LocalDataSource(String uniqueId, String name, String url, String username) {
    myUniqueId = uniqueId;
    myName = name;
    myUrl = url;
    myUsername = username;
  }

  public String getUniqueId() {
    return myUniqueId;
  }

  public String getName() {
    return myName;
  }

  /** The DBMS its URL names (PostgreSQL, else unknown). */
  public com.intellij.database.Dbms getDbms() {
    return getUrl() != null && getUrl().startsWith("jdbc:postgresql:") ? com.intellij.database.Dbms.POSTGRES : com.intellij.database.Dbms.UNKNOWN;
  }

  public String getUrl() {
    return myUrl;
  }

  public String getUsername() {
    return myUsername;
  }

  @Override
  public String toString() {
    return myName + " (" + myUrl + ")";
  }
}
