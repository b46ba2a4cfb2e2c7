// Stand-in for the Liquibase-ORM plug-in's service that opens a database console with a text: the
// console of the data source of the URL (database plug-in stand-in) gets the text in a new editor.
package com.intellij.liquibase.orm.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class OpenDbConsole {
  /** The consoles opened: URL, user and text, in order. */
  val opened: MutableList<Triple<String, String?, String>> = mutableListOf()

  fun openConsole(url: String, user: String?, text: String) {
    opened.add(Triple(url, user, text))
  }

  suspend fun openConsoleAsync(url: String, user: String?, text: String) = openConsole(url, user, text)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): OpenDbConsole? = project.getService(OpenDbConsole::class.java)
  }
}
