// Stand-in for RongCloud IMLib's @MessageTag (part of the in-process IM replacement in stubs/io/rong).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message content type on the wire and says how a received one is kept. ISPERSISTED
 * stores it in the history; ISCOUNTED also counts it as unread and implies ISPERSISTED.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
