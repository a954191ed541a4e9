package com.quabenia.rclient.bean;

/**
 * A sensitivity (allergen) of a dish; imagePath is its icon, relative to Account.imagePath.
 */
public class SensitiveInfo {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
