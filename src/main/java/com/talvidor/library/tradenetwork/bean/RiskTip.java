/*
 * A risk warning as a code and message pair, built through the two-argument constructor; the class
 * declares no no-argument constructor.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class RiskTip implements Serializable{

    public String code;
    public String message;

    public RiskTip(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RiskTip{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
