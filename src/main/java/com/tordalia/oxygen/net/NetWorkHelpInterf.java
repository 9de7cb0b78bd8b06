package com.tordalia.oxygen.net;

/**
 * Callbacks of NetWorkHelp: one of uiSuccess/uiError/uiFailure by the result, then uiFinish.
 */
public interface NetWorkHelpInterf {

    /**
     * result == 0
     */
    void uiSuccess(NetMessageInfo info);

    /**
     * The server answered with a result other than 0.
     */
    void uiError(NetMessageInfo info);

    /**
     * No usable answer: network error or a body that is not the expected bean.
     */
    void uiFailure(NetMessageInfo info);

    void uiFinish(NetMessageInfo info);

    /**
     * The progress HUD of threadName was cancelled by the user.
     */
    void InterruptNet(String threadName);
}
