/*
 * Carries two long values, id and localhostId, through plain getters and setters with no other
 * logic.
 */
package com.bradanix.topsales.bean.webbean;

public class NotificationResult {
    private long id;
    private long localhostId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLocalhostId() {
        return localhostId;
    }

    public void setLocalhostId(long localhostId) {
        this.localhostId = localhostId;
    }
}
