/*
 * Holds the profile reply of member/personal; Gson fills it by field name, and it implements
 * Serializable so the whole object can be written out with Java serialization.
 */
package com.valrira.hhfirstmath.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile; cached, so Serializable.
 */
public class PersonalBean implements Serializable {
    private String uid;
    private String nick;
    private String phone;
    private String avatar;
    /**
     * Kept as a String, as every field here is, so parse it before any arithmetic.
     */
    private String unread;
    private TaskBean task;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUnread() {
        return unread;
    }

    public TaskBean getTask() {
        return task;
    }

    /**
     * Must be Serializable too: Java serialization of a PersonalBean fails with
     * NotSerializableException if its task field holds an object that is not serializable.
     */
    public static class TaskBean implements Serializable {
        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
