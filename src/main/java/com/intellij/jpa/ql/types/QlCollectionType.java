/*
 * Collection type that carries its element type. The public constructor names it from that type,
 * e.g. component STRING gives "collection<string>". The protected one lets the indexed subclass
 * use "map<index, component>".
 */
package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A collection whose elements have a known type.
 */
public class QlCollectionType extends QlType {
  private final QlType myComponentType;

  public QlCollectionType(@NotNull QlType componentType) {
    super("collection<" + componentType.getName() + ">");
    myComponentType = componentType;
  }

  protected QlCollectionType(@NotNull String name, @NotNull QlType componentType) {
    super(name);
    myComponentType = componentType;
  }

  public @NotNull QlType getComponentType() {
    return myComponentType;
  }
}
