/*
 * Defines a project extension point that turns a PSI file into property sources and maps PSI
 * elements to properties; callers resolve a factory for a file before using it.
 */
package com.intellij.jpa.jpb.model.properties

import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

interface PropertySourceFactory {

    companion object {
        val EP_NAME: ProjectExtensionPointName<PropertySourceFactory> =
            ProjectExtensionPointName("com.intellij.jpa.jpb.model.propertySourceFactory")

        fun getInstance(project: Project, psiFile: PsiFile): PropertySourceFactory? {
            // Registration order breaks ties: the first extension whose supports returns true
            // wins, and null comes back when none does.
            return EP_NAME.getExtensions(project).firstOrNull { it.supports(psiFile) }
        }
    }

    fun supports(psiFile: PsiFile): Boolean

    fun getPropertySources(psiFile: PsiFile): List<PropertySource>

    fun getProperty(psiElement: PsiElement): SpringProperty?
}
