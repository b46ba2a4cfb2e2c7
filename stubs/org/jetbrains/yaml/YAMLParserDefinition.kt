// Stand-in for the YAML plug-in's parser definition.
package org.jetbrains.yaml

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import org.jetbrains.yaml.psi.impl.YAMLFileImpl
import org.jetbrains.yaml.psi.impl.YAMLKeyValueImpl
import org.jetbrains.yaml.psi.impl.YAMLMappingImpl
import org.jetbrains.yaml.psi.impl.YAMLPsiElementImpl
import org.jetbrains.yaml.psi.impl.YAMLScalarImpl
import org.jetbrains.yaml.psi.impl.YAMLSequenceImpl
import org.jetbrains.yaml.psi.impl.YAMLSequenceItemImpl

class YAMLParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?): Lexer = YAMLLexer()
  override fun createParser(project: Project?): PsiParser = YAMLParser()
  override fun getFileNodeType(): IFileElementType = YAMLElementTypes.FILE
  override fun getCommentTokens(): TokenSet = TokenSet.create(YAMLTokenTypes.COMMENT)
  override fun getStringLiteralElements(): TokenSet = TokenSet.create(YAMLTokenTypes.SCALAR_STRING)

  /**
   * Only five element types get their own PSI class here and every other node becomes a plain
   * element; the plug-in has distinct classes for documents, quoted and plain scalars and more.
   */
  override fun createElement(node: ASTNode): PsiElement = when (node.elementType) {
    YAMLElementTypes.MAPPING -> YAMLMappingImpl(node)
    YAMLElementTypes.KEY_VALUE_PAIR -> YAMLKeyValueImpl(node)
    YAMLElementTypes.SEQUENCE -> YAMLSequenceImpl(node)
    YAMLElementTypes.SEQUENCE_ITEM -> YAMLSequenceItemImpl(node)
    YAMLElementTypes.SCALAR -> YAMLScalarImpl(node)
    else -> YAMLPsiElementImpl(node)
  }

  override fun createFile(viewProvider: FileViewProvider): PsiFile = YAMLFileImpl(viewProvider)
}
