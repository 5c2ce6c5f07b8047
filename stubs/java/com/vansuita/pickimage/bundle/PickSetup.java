/*
 * Stand-in for com.vansuita.pickimage (not served by any registry here): the dialog's settings.
 * The app takes the defaults, a title and the gallery and camera choices.
 */
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {

    String title = "Επιλογή εικόνας";
    String galleryButtonText = "Συλλογή";
    String cameraButtonText = "Κάμερα";
    String cancelText = "Άκυρο";

    public String getTitle() {
        return title;
    }

    public String galleryButtonText() {
        return galleryButtonText;
    }

    public String cameraButtonText() {
        return cameraButtonText;
    }

    public String cancelText() {
        return cancelText;
    }
}
