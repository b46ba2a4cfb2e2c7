/*
 * Adds a titled JSP group to the auto-import options, bound to the shared code insight settings
 * instance returned by getInstance.
 */
package com.intellij.jsp.web.options

import com.intellij.application.options.editor.AutoImportOptionsProvider
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.jsp.JavaeeJspBaseBundle
import com.intellij.openapi.options.BeanConfigurable

class JspAutoImportOptionsProvider :
  BeanConfigurable<CodeInsightSettings>(CodeInsightSettings.getInstance(), JavaeeJspBaseBundle.message("border.title.jsp")),
  AutoImportOptionsProvider {
  init {
    // The property reference makes the checkbox read and write this flag directly on those
    // settings.
    checkBox(JavaeeJspBaseBundle.message("checkbox.add.unambiguous.imports.on.fly"),
             instance::JSP_ADD_UNAMBIGIOUS_IMPORTS_ON_THE_FLY)
  }
}
