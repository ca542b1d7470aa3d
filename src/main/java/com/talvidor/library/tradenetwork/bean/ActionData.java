/*
 * Module, action and string parameters, carried as ApiResponse's data payload.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ActionData implements Serializable {
    public String module;
    public String action;
    public HashMap<String, String> params;
}
