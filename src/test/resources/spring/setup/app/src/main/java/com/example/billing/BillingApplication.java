/*
 * Boot application that scans both the billing and shop packages. It also excludes the DataSource
 * auto-configuration by class name, on top of what @SpringBootApplication enables.
 */
package com.example.billing;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan(basePackages = {"com.example.billing", "com.example.shop"})
@EnableAutoConfiguration(excludeName = "org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration")
public class BillingApplication {
}
