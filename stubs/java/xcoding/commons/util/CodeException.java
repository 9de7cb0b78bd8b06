/*
 * Stand-in for the xcoding commons library (xcoding.commons.util.CodeException), which is not
 * served: an error with a result code; its message is the error's description.
 */
package xcoding.commons.util;

public class CodeException extends Exception {

    private final String mCode;
    private Object mExtra;

    public CodeException(String code, String desc) {
        super(desc);
        mCode = code;
    }

    public CodeException(String code, String desc, Throwable cause) {
        super(desc, cause);
        mCode = code;
    }

    /** extra: what came with the error, such as the server's response. */
    public CodeException(String code, String desc, Object extra) {
        super(desc);
        mCode = code;
        mExtra = extra;
    }

    public String getCode() {
        return mCode;
    }
}
