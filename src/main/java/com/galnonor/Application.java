/*
 * Boots the Spring application; component scanning from this package finds the services,
 * repositories and SqlMap's initializer.
 */
package com.galnonor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 文件管理模块启动类
 */
@SpringBootApplication
public class Application {
	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
