package com.miremex.automator.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Keep
@Entity
public class User {

    @Id
    public long id;
    /**
     * These fields are private, so UserCursor reads them through their getters.
     */
    private String role;
    private String mobileNumber;
    private boolean active;
    private boolean markForDelete;
    /**
     * The test names this user may run, as the login reply sends them (AppUtil.isContains reads
     * them).
     */
    private String permissions;
    private String name;
    private String _id;
    private String email;
    private String token;

    public User() {
    }

    /**
     * Reads the reply of POST auth/login. A missing field is left as "".
     */
    public User(JSONObject json) {
        this._id = json.optString("_id");
        this.email = json.optString("email");
        this.token = json.optString("token");
        this.permissions = json.optString("permissions");
    }

    public String getRole() {
        return role;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isMarkForDelete() {
        return markForDelete;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
