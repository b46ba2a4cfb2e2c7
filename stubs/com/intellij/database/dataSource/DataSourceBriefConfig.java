// Stand-in for the database plug-in's brief data-source settings: the options set on it and the
// introspection level chosen for it (every data source has one).
package com.intellij.database.dataSource;

import com.intellij.database.model.properties.Level;

import java.util.Map;

public class DataSourceBriefConfig {
  private final Level myIntrospectionLevel;
  private final Map<Class<?>, Boolean> myOptions;

  public DataSourceBriefConfig(Level introspectionLevel, Map<Class<?>, Boolean> options) {
    myIntrospectionLevel = java.util.Objects.requireNonNull(introspectionLevel);
    myOptions = Map.copyOf(options);
  }

  public Boolean getProvidedOptionValue(Class<?> provider) {
    return myOptions.get(provider);
  }

  public Level getIntrospectionLevel() {
    return myIntrospectionLevel;
  }
}
