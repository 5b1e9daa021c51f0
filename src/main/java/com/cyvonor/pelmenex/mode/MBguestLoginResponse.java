/*
 * Holds the fields of a guest login answer as plain properties with no logic. String fields stay
 * null, lasttime stays 0 and is_new stays false until set.
 */
package com.cyvonor.pelmenex.mode;

/**
 * The "data" of a guest login answer. ResponseParser pairs fields and setters by substring, first
 * field first, so "id" is declared after "uid" and "third_id".
 */
public class MBguestLoginResponse {

    private String uid;
    private String third_id;
    private String account;
    private String platform;
    private String createtime;
    private String updatetime;
    private String avatar;
    private String username;
    private String email;
    private String regdate;
    private String token;
    /**
     * Held as text here, while BindRequest carries is_guest as an int, so passing the value
     * between them needs a conversion.
     */
    private String is_guest;
    /**
     * Kept as an int, unlike the time fields above, which are strings, so it reads 0 until set.
     */
    private int lasttime;
    /**
     * This is a primitive boolean, so an answer that never sets it leaves it false.
     */
    private boolean is_new;
    private String id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    public int getLasttime() {
        return lasttime;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    /**
     * There is no getIs_new; the value is read back through isNew or getIsNew at the end of the
     * class.
     */
    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isNew and getIsNew return the same field, and setIs_new is its only writer, so both report
     * the last value set.
     */
    public boolean isNew() {
        return is_new;
    }

    public boolean getIsNew() {
        return is_new;
    }
}
