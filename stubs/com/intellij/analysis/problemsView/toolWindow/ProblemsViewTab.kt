// Stand-in for the IDE host's tab of the Problems view: its name, id and reactions to being
// selected or added.
package com.intellij.analysis.problemsView.toolWindow

import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content

interface ProblemsViewTab {
  val project: Project
  val tabId: String

  /** The id the usage statistics know the tab by. */
  val usagesTabId: String

  /** How many problems the tab shows. */
  val shownProblemsCount: Int

  fun getName(count: Int): String

  fun selectionChangedTo(selected: Boolean)

  fun customizeTabContent(content: Content)
}
