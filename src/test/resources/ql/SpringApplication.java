/*
 * Empty class that carries only its Spring Boot package and name.
 */
package org.springframework.boot;

public class SpringApplication {
}
