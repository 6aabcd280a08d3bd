/*
 * A plain holder of the signed-in account's uid and nickname; both stay null until their setters
 * run.
 */
package core.platform.channel.account;

/** The account the channel signed in. */
public class AccountInfo {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Unset fields print as null, so a fresh instance gives AccountInfo{uid=null,
        // nickname=null}.
        return "AccountInfo{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
