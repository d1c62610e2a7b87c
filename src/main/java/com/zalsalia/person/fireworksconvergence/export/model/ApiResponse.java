/*
 * Generic response envelope: status starts at -1, message is empty, and order_id and data are
 * null.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

public class ApiResponse<T> {
    public int status = -1;
    public String message = "";
    public String order_id;
    public T data;

    public String getMessage(){
        return message;
    }
}
