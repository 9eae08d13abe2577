/* Stand-in for Bmob's save answer listener (the sign-in backend can't be had here). */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
