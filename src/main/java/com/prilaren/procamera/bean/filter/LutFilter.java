package com.prilaren.procamera.bean.filter;

/**
 * A filter whose resource is a lookup-table image.
 */
public class LutFilter extends Filter {
}
