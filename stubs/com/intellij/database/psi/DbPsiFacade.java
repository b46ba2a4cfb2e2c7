// Stand-in for the database plug-in's facade: the data sources of a project, added by the host.
package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DbPsiFacade {
  private final List<DbDataSource> myDataSources = new CopyOnWriteArrayList<>();

  public static DbPsiFacade getInstance(Project project) {
    return project.getService(DbPsiFacadeImpl.class);
  }

  public List<DbDataSource> getDataSources() {
    return List.copyOf(myDataSources);
  }

  public DbDataSource findDataSource(String uniqueId) {
    for (DbDataSource dataSource : myDataSources) {
      if (dataSource.getUniqueId().equals(uniqueId)) return dataSource;
    }
    return null;
  }

  public DbDataSource addDataSource(LocalDataSource dataSource) {
    DbDataSource element = new DbDataSource(dataSource);
    myDataSources.add(element);
    return element;
  }
}
