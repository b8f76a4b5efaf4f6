/*
 * Mutable profile of five strings with getters and setters, plus a public clone that returns a
 * separate copy for editing.
 */
package com.telranex.android.model.json;

/**
 * The user's profile as the server keeps it: avatar URL, nickname, email, birthday (yyyy-MM-dd)
 * and gender ("M" or "F"). The profile screen edits a clone and compares it with the loaded one.
 */
public class UserProfileData implements Cloneable {
    private String userImage;
    private String nickName;
    private String email;
    private String birthday;
    private String gender;

    /**
     * Object.clone copies the fields shallowly. That is enough because all five are immutable
     * Strings, so setters on the copy never touch the original. There is no equals override, so
     * comparing two instances needs field-by-field checks.
     */
    @Override
    public UserProfileData clone() {
        try {
            return (UserProfileData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; rethrowing as AssertionError
            // keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
