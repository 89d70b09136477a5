package com.xiaojinzi.component.anno.support;

/**
 * Stand-in for the Component router library: marks a generated class.
 */
public @interface ComponentGeneratedAnno {
}
