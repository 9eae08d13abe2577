/* Stand-in for Bmob's error (the sign-in backend can't be had here). */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
