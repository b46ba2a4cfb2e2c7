// Stand-in for the YAML plug-in's PSI implementations over the tree the YAML parser builds.
package org.jetbrains.yaml.psi.impl

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.YAMLTokenTypes
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YAMLValue
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class YAMLFileImpl(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, YAMLLanguage) {
  override fun getFileType(): FileType = YAMLFileType
}

open class YAMLPsiElementImpl(node: ASTNode) : ASTWrapperPsiElement(node), YAMLPsiElement

class YAMLKeyValueImpl(node: ASTNode) : YAMLPsiElementImpl(node), YAMLKeyValue {
  override fun getKeyText(): String {
    val key = node.firstChildNode?.text.orEmpty()
    return if (key.length >= 2 && (key[0] == '"' || key[0] == '\'') && key.last() == key[0]) key.substring(1, key.length - 1) else key
  }

  override fun getValue(): YAMLValue? = findChildByClass(YAMLValue::class.java)

  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is YamlPsiElementVisitor) visitor.visitKeyValue(this) else visitor.visitElement(this)
  }

  override fun toString(): String = "YAML key value($keyText)"
}

class YAMLMappingImpl(node: ASTNode) : YAMLPsiElementImpl(node), YAMLMapping
class YAMLSequenceImpl(node: ASTNode) : YAMLPsiElementImpl(node), YAMLSequence
class YAMLSequenceItemImpl(node: ASTNode) : YAMLPsiElementImpl(node), YAMLSequenceItem

class YAMLScalarImpl(node: ASTNode) : YAMLPsiElementImpl(node), YAMLScalar {
  /**
   * Only the outer quotes are cut off and block scalars come back as written; the plug-in decodes
   * escapes in quoted scalars and strips the indicator and indentation of block scalars.
   */
  override fun getTextValue(): String {
    val text = node.text
    return when (node.firstChildNode?.elementType) {
      YAMLTokenTypes.SCALAR_STRING -> text.substring(1, maxOf(1, text.length - 1))
      else -> text
    }
  }
}
