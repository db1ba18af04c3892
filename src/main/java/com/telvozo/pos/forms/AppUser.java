/*
 * Immutable signed-in user made from a row of people: id, name and role. The role stays a string,
 * and JRootApp parses it as an integer.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.UserInfo;

/**
 * The signed-in user, a row of people.
 */
public class AppUser {

    private final String id;
    private final String name;
    private final String role;

    public AppUser(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public UserInfo getUserInfo() {
        // A new UserInfo is built on every call, from the id and name only.
        return new UserInfo(id, name);
    }
}
