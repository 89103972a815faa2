/*
 * Reply of the notification list api: each element of the JSON "data" array becomes one
 * Notification.
 */
package com.ralvania.webservices.response;

import com.ralvania.webservices.models.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse extends BaseResponse {

    @SerializedName("data")
    private List<Notification> notificationList;

    public List<Notification> getNotificationList() {
        return notificationList;
    }
}
