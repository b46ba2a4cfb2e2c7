// Stand-in for the Spring plug-in's icons: blank placeholders that print their name.
package com.intellij.spring;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringApiIcons {
  public static final Icon Spring = IconLoader.getIcon("/icons/spring.svg", SpringApiIcons.class);

  public static final Icon RepositoryBean = IconLoader.getIcon("/icons/repositoryBean.svg", SpringApiIcons.class);
  public static final Icon SpringData = IconLoader.getIcon("/icons/springData.svg", SpringApiIcons.class);

  public static final class Gutter {
    public static final Icon Spring = IconLoader.getIcon("/icons/gutter/spring.svg", SpringApiIcons.class);
  }
}
