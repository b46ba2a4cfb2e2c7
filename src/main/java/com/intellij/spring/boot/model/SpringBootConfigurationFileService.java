package com.intellij.spring.boot.model;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the configuration files Spring Boot reads by itself: application.properties, application.yml
 * and application.yaml, their profile variants (application-dev.yml) and the same for bootstrap
 * (Spring Cloud).
 */
public class SpringBootConfigurationFileService {
  private static final Pattern APPLICATION_CONFIGURATION_FILE = Pattern.compile("(application|bootstrap)(-[^.]+)?\\.(properties|ya?ml)");

  public static SpringBootConfigurationFileService getInstance() {
    return ApplicationManager.getApplication().getService(SpringBootConfigurationFileService.class);
  }

  /**
   * For a copy of a file (as completion makes) the original file is asked.
   */
  public boolean isApplicationConfigurationFile(@Nullable PsiFile file) {
    if (file == null) return false;
    if (isApplicationConfigurationFileName(file.getOriginalFile().getName())) return true;
    // files whose keys are read as configuration keys in another way (SpringBootConfigFileDetector)
    for (SpringBootConfigFileDetector detector : SpringBootConfigFileDetector.EP_NAME.getExtensionList()) {
      if (detector.isSpringBootConfigFile(file)) return true;
    }
    return false;
  }

  static boolean isApplicationConfigurationFileName(@NotNull String name) {
    return APPLICATION_CONFIGURATION_FILE.matcher(name).matches();
  }
}
