/*
 * Holds one value through a WeakReference, so holding it does not keep the value alive. get and
 * hasValue give null and false once the value is collected or cleared, or if it was never set.
 */
package com.talvidor.library.trade.framework;

import java.lang.ref.WeakReference;

public abstract class WeakHolder<V> {

	protected WeakReference<V> reference;

	public void set(V value) {
		reference = new WeakReference<>(value);
	}
	
	public V get() {
		if (reference == null) {
			return null;
		}
		return reference.get();
	}
	public boolean hasValue(){
		return reference!=null&&reference.get()!=null;
	}

	public void clear() {
		if (reference != null) {
			reference.clear();
			reference = null;
		}
	}
}
