package com.intellij.spring.data.jpa.template

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module

/** The repository templates are offered in modules with Spring Data: its libraries or the project hold its Repository. */
internal val REPOSITORY_TEMPLATE_MATCHER: (Module) -> Boolean = { module ->
  JavaLibraryUtil.hasLibraryClass(module, "org.springframework.data.repository.Repository") ||
  JavaLibraryUtil.hasLibraryClass(module.project, "org.springframework.data.repository.Repository")
}
