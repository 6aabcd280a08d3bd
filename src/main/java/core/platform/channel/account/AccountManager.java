/*
 * Keeps one shared AccountInfo for the process in an eagerly made single instance; getAccount
 * returns whatever setAccount last stored, and null before any call.
 */
package core.platform.channel.account;

/** Holds the signed-in account for the game. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private AccountInfo account;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public AccountInfo getAccount() {
        return account;
    }
}
