/*
 * Records a repository method's name and whether its query should use named parameters. That flag
 * is true when any parameter has Spring Data's Param annotation.
 */
package com.intellij.jpa.jpb.model.repository

import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiMethod

class JpqlQuerySettings(@NlsSafe val methodName: String, val useNamedParameters: Boolean) {
    companion object {
        fun fromMethod(method: PsiMethod): JpqlQuerySettings {
            // One annotated parameter is enough, and a method with no parameters gives false.
            val useNamedParameters = method.parameterList.parameters.any {
                it.hasAnnotation("org.springframework.data.repository.query.Param")
            }
            return JpqlQuerySettings(method.name, useNamedParameters);
        }
    }
}
