/*
 * Immutable pair of user id and display name; the start test expects id "0" to carry the name
 * "Administrateur".
 */
package com.telvozo.pos.ticket;

/**
 * A user as stored on tickets and drawers.
 */
public class UserInfo {

    private final String id;
    private final String name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
