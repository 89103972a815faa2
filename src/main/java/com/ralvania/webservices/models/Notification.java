package com.ralvania.webservices.models;

/**
 * One entry of the notification list api.
 */
public class Notification {
    /**
     * Filled by Gson from JSON keys of the same names; there are no setters.
     */
    private String message;
    private String image;
    /** server time "yyyy-MM-dd HH:mm:ss", GMT */
    private String createdAt;

    public String getMessage() {
        return message;
    }

    /**
     * null when the notification has no image
     */
    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
