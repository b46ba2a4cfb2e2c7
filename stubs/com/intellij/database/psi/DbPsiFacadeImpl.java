// Stand-in for the database plug-in's facade implementation (see DbPsiFacade).
package com.intellij.database.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class DbPsiFacadeImpl extends DbPsiFacade {
  public static DbPsiFacade getInstance(Project project) {
    return DbPsiFacade.getInstance(project);
  }
}
