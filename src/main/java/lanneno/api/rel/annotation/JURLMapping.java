/*
 * Runtime-visible method annotation that carries a request URL and an optional view path, both
 * empty unless set.
 */
package lanneno.api.rel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface JURLMapping {
	public String url() default "";
	public String defview() default "";//默认的模板路径
}
