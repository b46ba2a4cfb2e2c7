package org.springframework.boot.test.web.client;

/** Stands for the class of the spring-boot-test library, which this sample module has as a source. */
public class TestRestTemplate {
}
