/*
 * Wraps a LiveData observer so that any Throwable thrown by the subclass's onDataReceived is
 * printed and swallowed instead of propagating out of onChanged.
 */
package com.talvidor.core.framework.databus;

import androidx.lifecycle.Observer;

public abstract class SafeObserver<T> implements Observer<T>{
    @Override
    public final void onChanged(T t) {
        try{
            onDataReceived(t);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    protected abstract void onDataReceived(T t);
}
