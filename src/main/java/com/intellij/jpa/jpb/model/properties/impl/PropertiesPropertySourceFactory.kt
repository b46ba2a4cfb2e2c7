/*
 * Handles properties-language files for the property-source extension point: supports accepts only
 * PropertiesFile, the source list wraps the whole file as a single source, and property lookup
 * adapts IProperty elements.
 */
package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.jpa.jpb.model.properties.SpringProperty
import com.intellij.lang.properties.IProperty
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class PropertiesPropertySourceFactory(val project: Project): PropertySourceFactory {
    override fun supports(psiFile: PsiFile): Boolean {
        return psiFile is PropertiesFile
    }

    override fun getPropertySources(psiFile: PsiFile): List<PropertySource> {
        // Throws IllegalArgumentException unless the file would pass supports; the check also
        // smart-casts psiFile for the constructor below.
        require(psiFile is PropertiesFile)
        return arrayListOf(PropertiesFileSource(psiFile))
    }

    override fun getProperty(psiElement: PsiElement): SpringProperty? {
        // Any other element type yields null.
        return if (psiElement is IProperty) IPropertySpringProperty(psiElement) else null
    }
}
