/*
 * Implements JspJavaHelper by passing both include-walking calls unchanged to JspUtil: one visits
 * the include tags of a JSP file with an element visitor, the other hands included files
 * recursively to a Processor.
 */
package com.intellij.jsp.java

import com.intellij.jsp.util.JspUtil
import com.intellij.psi.jsp.BaseJspFile
import com.intellij.psi.jsp.JavaJspElementVisitor
import com.intellij.psi.jsp.JspFile
import com.intellij.psi.xml.XmlTag
import com.intellij.util.Processor

class JspJavaHelperImpl : JspJavaHelper {
  override fun visitAllIncludes(jspFile: JspFile, toVisit: MutableSet<out XmlTag>, visitor: JavaJspElementVisitor) {
    JspUtil.visitAllIncludes(jspFile, toVisit, visitor)
  }

  override fun <T : BaseJspFile> visitAllIncludedFilesRecursively(jspFile: T, includesOnly: Boolean, visitor: Processor<in T>) {
    JspUtil.visitAllIncludedFilesRecursively(jspFile, includesOnly, visitor)
  }
}
