package com.intellij.flyway.jpa

import com.intellij.jpa.JpaEntityLineMarkerActionsProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.gutter.OrmGutterActionWrapper
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

class FlywayJpaDdlLinemarkerActionsProvider: JpaEntityLineMarkerActionsProvider
{

    // Builds the gutter actions for an entity line marker, and the pointer's element decides
    // whether the DDL action gets wrapped.
    override fun getEntityActions(unusedPointer: SmartPsiElementPointer<PsiElement>): Collection<AnAction>
    {
        val actionManager = ActionManager.getInstance()

        // If this action id is not registered, the method returns no actions at all, not even the
        // separator.
        val generateDdlAction = actionManager.getAction("FlywayGenerateDdlByEntities")
            ?: return emptyList()


        // For a JPA entity, wraps the action so that it receives the entity class as PSI_ELEMENT
        fun createAction(): AnAction
        {
            // A pointer that no longer resolves, or an element that is not a class, gets the plain
            // unwrapped action.
            val psiClass = unusedPointer.element as? PsiClass
                ?: return generateDdlAction
            // A class that the JPA searcher does not report as an entity also gets the plain
            // action.
            val entityClass = psiClass.takeIf { OrmSearcher.getForFramework(JpaOrmFramework).isEntity(psiClass) }
                ?: return generateDdlAction

            return OrmGutterActionWrapper(generateDdlAction) {
                it.add(CommonDataKeys.PSI_ELEMENT, entityClass)
            }
        }


        // The list always holds two items, a separator followed by the DDL action.
        return listOf(Separator.create(), createAction())
    }

}
