// Stand-in for the database plug-in's utilities: string interning and the internal-mode switch.
package com.intellij.database.util

object DbUtil {
  fun intern(s: String): String = s.intern()
}

object ApplicationFun {
  /** Internal mode is on when the system property idea.is.internal is true. */
  fun isApplicationInternalMode(): Boolean = java.lang.Boolean.getBoolean("idea.is.internal")
}
