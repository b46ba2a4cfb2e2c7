// Stand-in for the database plug-in's model: a modifiable database.
package com.intellij.database.model.basic;

public interface BasicModDatabase extends BasicDatabase {
}
