/*
 * Serializable record of a trade lock: one of the three type constants plus a lock duration.
 */
package com.talvidor.library.tradenetwork;

import java.io.Serializable;

public class TradeLockInfo implements Serializable {

    public static final int PWD_LOCK = 0;       // 交易密码错误锁
    public static final int LOGIN_OTHER = 1;    // 其它终端登录锁
    public static final int TRADE_TOKEN_INVALID = 2;    // 交易token失效

    // 锁类型
    private int mType;

    // 锁时长
    private long mLock;

    /**
     * The duration stays 0 until setLock is called.
     */
    public TradeLockInfo(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public long getLock() {
        return mLock;
    }

    public void setLock(long lock) {
        this.mLock = lock;
    }
}
