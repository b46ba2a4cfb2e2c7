package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** An annotation the entity model reads, named by its qualified name in the project (or module) at hand. */
interface AnnotationDescriptor {
  fun getFqn(project: Project, module: Module?): String
}
