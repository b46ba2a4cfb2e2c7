package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a query expression. The plain kinds are the constants below, compared by identity;
 * entities, collections and named numeric types have subclasses.
 */
public class QlType {
  public static final QlType PACKAGE = new QlType("package");
  public static final QlType STRING = new QlType("string");
  public static final QlType NUMBER = new QlType("number");
  public static final QlType BOOLEAN = new QlType("boolean");
  public static final QlType DATETIME = new QlType("datetime");
  public static final QlType COLLECTION = new QlType("collection");
  public static final QlType ENTITY = new QlType("entity");

  private final String myName;

  protected QlType(@NonNls @NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
