// Stand-in for the database plug-in's "run query in console": with one runner it runs at once; with
// several the host would ask the user, and this host, which asks nobody, runs the first.
package com.intellij.database.intentions

import com.intellij.database.script.PersistenceConsoleProvider
import com.intellij.openapi.editor.Editor

class RunQueryInConsoleIntentionAction {
  object Manager {
    @JvmStatic
    fun chooseAndRunRunners(runners: List<PersistenceConsoleProvider.Runner>, editor: Editor, parameters: Any?) {
      runners.firstOrNull()?.run()
    }
  }
}
