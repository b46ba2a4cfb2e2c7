package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * The JPA annotations of entity attributes, under the Jakarta package or, in a project (or module) that has
 * only the javax JPA API, under the javax package.
 */
enum class JpaAttributeAnnotation(private val simpleName: String) : AnnotationDescriptor {
  Id("Id"), EmbeddedId("EmbeddedId"), Version("Version"), Transient("Transient"), Column("Column"), Lob("Lob"), Convert("Convert"),
  Embedded("Embedded"), ElementCollection("ElementCollection"), CollectionTable("CollectionTable"), JoinTable("JoinTable"),
  JoinColumn("JoinColumn"), JoinColumns("JoinColumns"), OneToOne("OneToOne"), ManyToOne("ManyToOne"), OneToMany("OneToMany"),
  ManyToMany("ManyToMany"), AttributeOverrides("AttributeOverrides");

  override fun getFqn(project: Project, module: Module?): String = jpaPackage(project, module) + "." + simpleName

  companion object {
    /** `javax.persistence` when only the javax API is there, else `jakarta.persistence`. */
    @JvmStatic
    fun jpaPackage(project: Project, module: Module?): String {
      fun has(fqn: String) = (module != null && JavaLibraryUtil.hasLibraryClass(module, fqn)) || JavaLibraryUtil.hasLibraryClass(project, fqn)
      return if (!has("jakarta.persistence.Entity") && has("javax.persistence.Entity")) "javax.persistence" else "jakarta.persistence"
    }
  }
}
