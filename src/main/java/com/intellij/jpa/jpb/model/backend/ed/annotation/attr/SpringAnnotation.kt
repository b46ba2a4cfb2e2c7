/*
 * Names the Spring Data auditing annotations by fixed qualified names. Unlike the JPA annotations,
 * getFqn ignores the project and module, so the libraries on the classpath never change the
 * result.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** The Spring Data auditing annotations of entity attributes. */
enum class SpringAnnotation(private val fqn: String) : AnnotationDescriptor {
  CreatedDate("org.springframework.data.annotation.CreatedDate"),
  CreatedBy("org.springframework.data.annotation.CreatedBy"),
  LastModifiedDate("org.springframework.data.annotation.LastModifiedDate"),
  LastModifiedBy("org.springframework.data.annotation.LastModifiedBy");

  override fun getFqn(project: Project, module: Module?): String = fqn
}
