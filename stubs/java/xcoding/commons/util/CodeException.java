/*
 * Stand-in for the xcoding commons library (xcoding.commons.util.CodeException), which is not
 * served: an error; its message is the error's description (the result code is not kept).
 */
package xcoding.commons.util;

public class CodeException extends Exception {

    private Object mExtra;

    public CodeException(String code, String desc) {
        super(desc);
    }

    public CodeException(String code, String desc, Throwable cause) {
        super(desc, cause);
    }

    /** extra: what came with the error, such as the server's response. */
    public CodeException(String code, String desc, Object extra) {
        super(desc);
        mExtra = extra;
    }
}
