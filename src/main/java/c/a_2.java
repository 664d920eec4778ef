package c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class the compiler generated metadata for.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface a_2 {}
