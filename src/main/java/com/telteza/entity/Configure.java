/*
 * Fixed identifiers and a timing value, kept as public constants that other classes read directly.
 */
package com.telteza.entity;

public class Configure {
    public static final String agent_id = "10001";
    public static final String sign_key = "telteza-stub-sign";
    public static final int vcode_time = 120;
}
