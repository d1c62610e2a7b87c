/*
 * Adds a success check that accepts only status 1, so the inherited default of -1 reads as
 * failure.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

public class OldApiResp<T> extends ApiResponse<T> {

    public boolean isSuccess() {
        return 1 == status;
    }

    @Override public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return order_id;
    }
}
