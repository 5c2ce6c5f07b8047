/*
 * Stand-in for com.vansuita.pickimage (not served by any registry here).
 */
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult r);
}
