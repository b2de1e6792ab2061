/*
 * Callback contract with one no-argument method, removeBorder, for implementers to supply.
 */
package com.zenvitra.Interface;

public interface OnTouch {
    void removeBorder();
}
