// Stand-in for the JavaEE plug-in's context of parsing derived-query method names: the repository the
// name is parsed for (its keywords are the same for every Spring Data store here).
package com.intellij.javaee.utils.persistence.data.parser

import com.intellij.psi.PsiClass

class PartTreeParserContext(val repositoryClass: PsiClass?)
