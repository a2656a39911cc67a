package com.ralvafen.android.data.model;

import com.google.gson.Gson;

/**
 * Профиль пользователя. Поля названы как ключи JSON сервера, тот же JSON хранится в настройках.
 */
public class UserAccountInformation {

    private String login;
    private String password;
    private String email;
    private String name;
    private String last_name;
    private String personal_mobile;
    private String personal_photo;
    private String blog_alias;

    public static UserAccountInformation deserialize(String json) {
        return new Gson().fromJson(json, UserAccountInformation.class);
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPersonal_mobile() {
        return personal_mobile;
    }

    public void setPersonal_mobile(String personal_mobile) {
        this.personal_mobile = personal_mobile;
    }

    public String getPersonal_photo() {
        return personal_photo;
    }

    public void setPersonal_photo(String personal_photo) {
        this.personal_photo = personal_photo;
    }

    public String getBlog_alias() {
        return blog_alias;
    }

    public void setBlog_alias(String blog_alias) {
        this.blog_alias = blog_alias;
    }
}
