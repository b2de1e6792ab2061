package com.zenvitra.ws.models;

/**
 * A row of the second group; it carries the same fields as Result_A.
 */
public class Result_B extends Result_A {
}
