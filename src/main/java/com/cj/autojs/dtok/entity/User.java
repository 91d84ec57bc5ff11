/*
 * Mutable holder for a signed-in user's details, with one getter and one setter per field and no
 * checks on any value. SharedPreferencesUtils.saveUserInfo reads all eight fields and stores each
 * under a key of the same name.
 */
package com.cj.autojs.dtok.entity;

/**
 * 登录用户信息
 **/
public class User {
    /**
     * Unset fields keep Java defaults, which are 0, false, or null for the strings, and
     * saveUserInfo writes them as they are.
     */
    private int id;             // 用户id
    private String name;        // 用户昵称
    private String expireAt;    // 用户到期时间
    /**
     * A long, since a value such as the login test's 1798761600000 is far outside int range.
     */
    private long expireTime;    // 到期时间戳
    private String username;    // 用户登录名
    private boolean status;     // 用户状态
    private int maxDevices;     // 用户最大设备数
    /**
     * Its accessors are isFinal and setFinal, and it is saved under the key isFinal.
     */
    private boolean isFinal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getMaxDevices() {
        return maxDevices;
    }

    public void setMaxDevices(int maxDevices) {
        this.maxDevices = maxDevices;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }
}
