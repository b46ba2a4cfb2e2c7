// Stand-in for the database plug-in's model: a schema introspected by levels.
package com.intellij.database.model.basic;

public interface BasicMultiLevelSchema extends BasicSchema {
}
