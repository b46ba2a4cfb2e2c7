// Stand-in for the database plug-in's model: a modifiable schema.
package com.intellij.database.model.basic;

import java.time.Instant;

public interface BasicModSchema extends BasicSchema {
  void setSchemaStateNumber(long number);

  long getSchemaStateNumber();

  /** Removes every child. */
  void clear();

  void setLastIntrospectionVersion(int version);

  Instant getLastIntrospectionLocalTimestamp();

  void setLastIntrospectionLocalTimestamp(Instant timestamp);
}
