/*
 * Stand-in for org.aviran.cookiebar2 (not served by any registry here): called when the
 * cookie's action button is tapped.
 */
package org.aviran.cookiebar2;

public interface OnActionClickListener {
    void onClick();
}
