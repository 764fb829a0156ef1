package rogo.iot.module.rogocore.utils.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * define @Target: declare which part of Java code can be annotated with this Annotation
 * ElementType.FIELD: this Annotation can only annotate member/field
 * define @Retention: create life for Java Annotation
 * RetentionPolicy.RUNTIME: in runtime process, create data to get executed by jvm
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SkipField {

}
