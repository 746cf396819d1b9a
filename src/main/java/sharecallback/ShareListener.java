package sharecallback;

/**
 * Outcome of a share sent through social.ShareHelper: a failure message, or success with the
 * platform's result code.
 */
public interface ShareListener {
    void onError(String platform);

    void onSuccess(int code);
}
