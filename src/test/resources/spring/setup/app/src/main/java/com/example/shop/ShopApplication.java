/*
 * Boot application that repeats a ComponentScan of its own package and EnableAutoConfiguration,
 * both of which @SpringBootApplication already carries.
 */
package com.example.shop;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.example.shop")
@EnableAutoConfiguration
public class ShopApplication {
}
