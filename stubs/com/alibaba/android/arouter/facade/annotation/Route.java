// Stand-in for ARouter's @Route annotation (part of the small ARouter replacement in stubs/com/alibaba/android/arouter).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page with its route path. The route tables under com.alibaba.android.arouter.routes
 * list the same paths.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {

    String path();
}
