package auth;

/**
 * Result of a WeChat sign-in request (ShareHelper.authorize): the authorisation code, or why it
 * failed.
 */
public interface WxAuthListener {
    void onError(String msg);

    void onSuccess(String code);
}
