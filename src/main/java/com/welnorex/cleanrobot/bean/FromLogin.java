/*
 * Plain data holder for a login reply: an error code and message, the logged-in user, and the list
 * of robot MAC addresses bound to the account. All fields are public, and the list is a raw
 * ArrayList, so whatever fills it decides the element type.
 */
package com.welnorex.cleanrobot.bean;

import java.util.ArrayList;

public class FromLogin {
    public String errcode;
    public String errmsg;
    public User user;
    public ArrayList binding_robot_macs;

    @Override
    public String toString() {
        return "FromLogin{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", user=" + user +
                ", binding_robot_macs=" + binding_robot_macs +
                '}';
    }

    /**
     * Inner, non-static class, so every User instance belongs to an enclosing FromLogin. Its
     * toString prints only id, mobile, token, binding and timestamp fields, leaving out profile
     * fields such as username, email and nickname.
     */
    public class User {
        public String _id;
        public String username;
        public String mobile;
        public String nickname;
        public String token;
        public String token_expired;
        public String email;
        public String avatar;
        public String gender;
        public String age;
        public String credit;
        public String lv;
        public boolean binding;
        public String created_at;
        public String updated_at;
        public String binding_robot_id;
        public String binding_robot_mac;
        public String app_ver;

        public int passwordErrorTimes;


        @Override
        public String toString() {
            return "User{" +
                    "_id='" + _id + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", token='" + token + '\'' +
                    ", token_expired='" + token_expired + '\'' +
                    ", binding=" + binding +
                    ", binding_robot_id='" + binding_robot_id + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", passwordErrorTimes=" + passwordErrorTimes +
                    '}';
        }
    }
}
