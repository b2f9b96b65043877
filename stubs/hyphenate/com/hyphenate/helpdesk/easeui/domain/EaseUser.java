// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which Maven Central does not serve:
// a contact: user name, nickname, avatar, remark and the initial letter the contact list groups by.
package com.hyphenate.helpdesk.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;
    private String remark;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public String toString() {
        return nickname == null ? username : nickname;
    }
}
