/*
 * Adds one JSP smart-keys checkbox, bound to the code insight settings, with no group title.
 */
package com.intellij.jsp.web.options

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.jsp.JavaeeJspBaseBundle
import com.intellij.openapi.options.BeanConfigurable

class JspSmartKeysConfigurable : BeanConfigurable<CodeInsightSettings>(CodeInsightSettings.getInstance()) {
  init {
    // Toggling writes straight into this settings field.
    checkBox(JavaeeJspBaseBundle.message("jsp.smart.key.insert.pair.greater.on.enter"), instance::INSERT_SCRIPTLET_END_ON_ENTER)
  }
}
