package core.platform.channel.api;

/** Holds what the game's exit call runs: the channel plugin's exit flow when it has set one. */
public final class ExitCallbackHolder {
    private static final ExitCallbackHolder INSTANCE = new ExitCallbackHolder();
    private Runnable openExitGameCallback;

    private ExitCallbackHolder() {
    }

    public static ExitCallbackHolder getInstance() {
        return INSTANCE;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /** The game asks to exit: runs the exit flow, or ends the game when no plugin set one. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            AdInfo.getInstance().exit();
        }
    }
}
