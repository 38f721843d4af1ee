/*
 * Marks a field with the header title that getExcelColumn uses as its map key.
 */
package com.file.common.multipart.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导入EXCEL列注解
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelColumn {
    /**
     * Must equal the header cell text exactly.
     */
    String value() default "";
}
