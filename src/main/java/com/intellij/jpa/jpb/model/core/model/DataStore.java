package com.intellij.jpa.jpb.model.core.model;

import org.jetbrains.annotations.NotNull;

/** A store the entities of an ORM unit are kept in, known by its id. */
public interface DataStore {
  @NotNull String getId();
}
