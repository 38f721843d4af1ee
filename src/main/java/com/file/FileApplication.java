/*
 * Boots the Spring application, scanning MyBatis mapper interfaces in the dao package one level
 * below com.file and enabling Swagger 2 API documentation.
 */
package com.file;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@SpringBootApplication
@MapperScan("com.file.*.dao")
@EnableSwagger2
public class FileApplication {

    public static void main(String[] args) {
        SpringApplication.run(FileApplication.class, args);
    }
}
