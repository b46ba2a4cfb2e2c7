package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The project's settings of the JPA tools: whether the initial DDL is generated, the folder of the last DDL script. */
@Service(Service.Level.PROJECT)
class JpaBuddyIdeaProjectConfig {
  var isInitGenerateDdl: Boolean = false
  var ddlLastScriptDirectoryPath: String? = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): JpaBuddyIdeaProjectConfig = project.service()
  }
}
