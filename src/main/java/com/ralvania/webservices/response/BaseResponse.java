package com.ralvania.webservices.response;

/**
 * Common part of every api reply; the support email api fills supportEmail.
 */
public class BaseResponse {

    /**
     * null when the reply has no meta object; callers check it before reading status.
     */
    private Meta meta;

    /**
     * null in any reply without a supportEmail key.
     */
    private String supportEmail;

    public Meta getMeta() {
        return meta;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    /**
     * status 200 means success; timestamp is the server time of the reply (epoch seconds)
     */
    public static class Meta {
        private int status;
        private String message;
        private String timestamp;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
