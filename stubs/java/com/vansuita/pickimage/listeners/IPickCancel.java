/*
 * Stand-in for com.vansuita.pickimage (not served by any registry here).
 */
package com.vansuita.pickimage.listeners;

public interface IPickCancel {
    void onCancelClick();
}
