/*
 * Marks fields as request parameters that can be read at runtime, giving the parameter name,
 * whether a null value is still kept, and which formatter turns the value into a string.
 */
package com.miremex.automator.modules.akamai.netstorage.parameter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target( { ElementType.FIELD } )
@Retention( RetentionPolicy.RUNTIME )
public @interface Parameter
{
    String name();

    boolean includeNull() default false;

    Class<? extends ParameterValueFormatter> formatter() default DefaultValueFormatter.class;
}
