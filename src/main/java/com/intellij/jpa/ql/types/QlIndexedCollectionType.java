package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A collection reached by an index: a list or array (indexed by NUMBER) or a map (indexed by its key type).
 */
public class QlIndexedCollectionType extends QlCollectionType {
  private final QlType myIndexType;

  public QlIndexedCollectionType(@NotNull QlType indexType, @NotNull QlType componentType) {
    super("map<" + indexType.getName() + ", " + componentType.getName() + ">", componentType);
    myIndexType = indexType;
  }

  public @NotNull QlType getIndexType() {
    return myIndexType;
  }

  /** The type of ENTRY(m): a pair of index and component, typed as an entity-like object. */
  public @NotNull QlType getEntryType() {
    return QlType.ENTITY;
  }
}
