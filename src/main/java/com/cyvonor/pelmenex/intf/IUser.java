/*
 * Declares the account operations a user plugin exposes: account and email/password login, guest
 * login, logout, exit, real-name registration and account binding. Overloads that take a
 * LoginListener let the caller receive the result of auth, bind and bindPost.
 */
package com.cyvonor.pelmenex.intf;

/**
 * 登入相关接口
 */
public interface IUser extends IPlugin {

    /**
     * Plugin type tag for this interface, value 1.
     */
    public final static int PLUGIN_TYPE = 1;

    /**
     * 登入帐号
     */
    public void login();
    
    /**
     * 登入账号
     */
    public void auth(String email,String password);
    
    /**
     * 登入游客账号
     */
    public void loginGuest();
    
    /**
     * 账户登出
     */
    public void logout();
    
    /**
     * 退出游戏
     */
    public void exit();
    
    /**
     * 实名账号注册
     */
    public void realNameRegister();
    
    public void bind(String email,String password);

    /**
     * Same as bind(email, password), but the outcome is reported to the given listener.
     */
    public void bind(String email,String password,LoginListener loginListener);

    public void bindPost(String email,String password,LoginListener loginListener);

    public void bindPost(String email,String password);

    public void auth(String email,String password,LoginListener loginListener);
}
