// Stand-in for the database plug-in's kinds of model objects, ordered by their code.
package com.intellij.database.model;

public final class ObjectKind implements Comparable<ObjectKind> {
  public static final ObjectKind NONE = new ObjectKind("NONE");
  public static final ObjectKind ROOT = new ObjectKind("ROOT");
  public static final ObjectKind DATABASE = new ObjectKind("DATABASE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind VIEW = new ObjectKind("VIEW");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");

  private final String myCode;

  private ObjectKind(String code) {
    myCode = code;
  }

  public String code() {
    return myCode;
  }

  @Override
  public int compareTo(ObjectKind o) {
    return myCode.compareTo(o.myCode);
  }

  @Override
  public String toString() {
    return myCode;
  }
}
