/*
 * Stand-in for the mcxiaoke event bus's @BusReceiver (com.mcxiaoke.bus.annotation; the library
 * can't be had here): marks a one-parameter method of a registered object as a receiver of the
 * events that Bus.post delivers.
 */
package com.mcxiaoke.bus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
}
