package com.intellij.spring.boot.spi.lang

import com.intellij.lang.Language

/**
 * The language of the `.imports` files under META-INF/spring: one class name a line.
 */
object SpringBootSPILanguage : Language("SpringBootSPI")
