/*
 * Offers the injection machinery exactly one candidate, a repository wrapper, so completion can
 * inject a Spring Data repository into the class at the caret. The base helper asks this subclass
 * for the bean's name, type and icon, picks an injection style through getInjectionType, and
 * builds descriptors through getBeanDescriptor. injectBean finds a repository file template for
 * the caret's module, packs it with the editor and repository names into a container context, then
 * launches the actual injection as a coroutine. Field, setter, test-context and
 * configuration-method checks delegate to Spring utility services and settings.
 */
package com.intellij.spring.data.jpa.completion

import com.intellij.lang.jvm.actions.AnnotationRequest
import com.intellij.lang.jvm.actions.annotationRequest
import com.intellij.microservices.jvm.inject.InjectionConstructorHandler
import com.intellij.microservices.jvm.inject.InjectionDescriptor
import com.intellij.microservices.jvm.inject.InjectionGeneratorContext
import com.intellij.microservices.jvm.inject.InjectionGeneratorHelper
import com.intellij.microservices.jvm.inject.InjectionType
import com.intellij.microservices.jvm.inject.getElementAtCaret
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.spring.SpringApiIcons
import com.intellij.spring.create.SpringComponentContainerProvider
import com.intellij.spring.data.jpa.template.SpringRepositoryTemplateDescriptor
import com.intellij.spring.java.SpringJavaClassInfo
import com.intellij.spring.model.utils.SPRING_CONSTRUCTOR_HANDLER
import com.intellij.spring.model.jam.testContexts.SpringTestContextUtil
import com.intellij.spring.model.utils.SpringAutowireUtils
import com.intellij.spring.settings.SpringInjectionSettings
import com.intellij.spring.templates.SpringFileTemplateDescriptor
import com.intellij.spring.templates.SpringTemplateProvider
import com.intellij.util.SmartList
import javax.swing.Icon
import kotlinx.coroutines.launch
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getUastParentOfType

class SpringRepositoryDependencyGeneratorHelper(
  elementPointer: SmartPsiElementPointer<PsiElement>,
  private val repositoryWrapper: RepositoryBeanWrapper,
  context: InjectionGeneratorContext,
): InjectionGeneratorHelper<RepositoryBeanWrapper>(elementPointer, repositoryWrapper.name, context) {
  override fun getBeanName(bean: RepositoryBeanWrapper): String {
    return bean.name
  }

  override fun getBeanIcon(bean: RepositoryBeanWrapper): Icon = SpringApiIcons.RepositoryBean

  /**
   * Returns null for every bean; getElementIdentifier identifies things by the repository name
   * instead.
   */
  override fun getBeanIdentifyingPsiElement(bean: RepositoryBeanWrapper): PsiElement? {
    return null
  }

  override fun getBeanType(bean: RepositoryBeanWrapper): PsiType = bean.psiType

  override fun hasFieldInjection(uClass: UClass): Boolean {
    return SpringAutowireUtils.getInstance().hasFieldInjection(uClass)
  }

  override fun hasSetterInjection(uClass: UClass): Boolean {
    return SpringAutowireUtils.getInstance().hasSetterInjection(uClass)
  }

  /**
   * The prefix is ignored: whatever was typed, the only candidate is the wrapper given to the
   * constructor.
   */
  override fun findMatchingBeans(prefix: String): List<RepositoryBeanWrapper> {
    return listOf(this.repositoryWrapper)
  }

  override fun getBeanDescriptor(bean: RepositoryBeanWrapper, type: InjectionType): InjectionDescriptor {
    val annotationRequests: SmartList<AnnotationRequest> = SmartList()
    // Constructor injection gets no annotation, while field, setter and configuration-method
    // injection each get @Autowired.
    if (type != InjectionType.CONSTRUCTOR) {
      annotationRequests.add(annotationRequest("org.springframework.beans.factory.annotation.Autowired"))
    }

    return InjectionDescriptor(bean.name, bean.psiType, annotationRequests)
  }

  override fun getConstructorHandler(): InjectionConstructorHandler {
    return SPRING_CONSTRUCTOR_HANDLER
  }

  /**
   * Every element maps to the same repository name, whatever element is passed.
   */
  override fun getElementIdentifier(psiElement: PsiElement): String {
    return repositoryWrapper.name
  }

  override fun injectBean(bean: RepositoryBeanWrapper, injectionType: InjectionType?) {
    // If the pointer no longer yields an element, nothing is injected.
    var elementAtCaret: PsiElement = elementPointer.element ?: return
    val module = ModuleUtilCore.findModuleForPsiElement(elementAtCaret)
    val repositoryTemplate = run {
      // Only the first repository template for the module is used; with none, the method returns
      // without injecting.
      SpringTemplateProvider.getTemplates(module).filterIsInstance<SpringRepositoryTemplateDescriptor>().firstOrNull()
    } ?: return
    val containerContext = SpringComponentContainerProvider.Context(
      repositoryTemplate as SpringFileTemplateDescriptor,
      context.editor,
      bean.name,
      bean.repositoryClassName,
      elementAtCaret
    )
    // Injection runs in the command's coroutine scope, so injectBean returns before any code is
    // inserted.
    context.commandContext.coroutineScope.launch {
      injectBeanCoroutine(containerContext, bean, this@SpringRepositoryDependencyGeneratorHelper, injectionType)
    }
  }

  override fun getInjectionType(): InjectionType? {
    val uClass = context.uClass ?: return null

    // The checks run in a fixed order, and the first match wins: a @Bean method at the caret, then
    // existing field injection or a test context configuration class, then setters, then
    // constructors. For example, a class with both field and setter injection gets FIELD. With no
    // match, the project's default injection type from settings is used.
    return if (isConfigurationMethod(getElementAtCaret(context.editor))) {
      InjectionType.CONFIGURATION_METHOD
    }
    else if (hasFieldInjection(uClass) || isTestContextConfigurationClass(uClass)) {
      InjectionType.FIELD
    }
    else if (hasSetterInjection(uClass)) {
      InjectionType.SETTER
    }
    else if (hasConstructorInjection(uClass)) {
      InjectionType.CONSTRUCTOR
    }
    else {
      SpringInjectionSettings.getInstance(context.project).defaultBeanInjectionType
    }
  }

  // True when the class model resolves a bean whose class differs from the given class
  private fun hasConstructorInjection(uClass: UClass): Boolean {
    val model = SpringJavaClassInfo.getSpringJavaClassInfo(uClass.javaPsi)

    // For example, if the model resolves only a bean of this same class, any returns false and
    // constructor injection is not chosen.
    return model.resolve().beans.any { it.beanClass != uClass.javaPsi }
  }

  private fun isConfigurationMethod(elementAtCaret: PsiElement?): Boolean {
    elementAtCaret ?: return false
    val project = elementAtCaret.project

    if (!SpringInjectionSettings.getInstance(project).isInjectToBeanMethodSignature) return false

    val uMethod: UMethod = elementAtCaret.getUastParentOfType() ?: return false

    return uMethod.javaPsi.hasAnnotation("org.springframework.context.annotation.Bean")
  }

  private fun isTestContextConfigurationClass(uClass: UClass): Boolean {
    return SpringTestContextUtil.getInstance().isTestContextConfigurationClass(uClass.javaPsi)
  }
}
