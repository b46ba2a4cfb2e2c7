// Stand-in for the database plug-in's model: a database.
package com.intellij.database.model.basic;

public interface BasicDatabase extends BasicNamespace {
  String getRealName();
}
