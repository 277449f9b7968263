package com.valvovex.apps.android.cyrenix.common.helpers;

import java.io.Serializable;

/**
 * Placeholder used as a replacement for "null" values.
 * 
 * We use the singleton pattern - all places where Null is required, 
 * Null.INSTANCE should be used.
 */
public class Null implements Serializable {
	
	static final long serialVersionUID = 7092611880189329093L;
	
	public static final Null INSTANCE = new Null();
	
    private Null() {}
    
    private Object readResolve() {
        return INSTANCE ;
    }

}
