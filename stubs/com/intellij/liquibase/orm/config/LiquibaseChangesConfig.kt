// Stand-in for the Liquibase-ORM plug-in's project settings of changes the user excluded from diffs:
// the excluded changes by their text.
package com.intellij.liquibase.orm.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

@Service(Service.Level.PROJECT)
class LiquibaseChangesConfig {
  val excluded: MutableSet<String> = linkedSetOf()

  fun addToExcluded(tag: XmlTag) {
    excluded.add(tag.text)
  }

  fun removeFromExcluded(tag: XmlTag) {
    excluded.remove(tag.text)
  }

  fun isExcluded(tag: XmlTag): Boolean = tag.text in excluded

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LiquibaseChangesConfig = project.getService(LiquibaseChangesConfig::class.java)
  }
}
