// Stand-in for the database plug-in's model: a schema.
package com.intellij.database.model.basic;

import java.util.List;

public interface BasicSchema extends BasicNamespace {
  String getRealName();

  BasicDatabase getDatabase();

  boolean hasChildren();

  List<BasicFamily> getFamilies();

  int getLastIntrospectionVersion();
}
