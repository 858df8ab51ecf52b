/*
 * The number the page asks to call or dial, without the tel: prefix.
 */
package com.bradanix.topsales.bean.webbean;

public class CallPhoneBean {
    private String number;

    public String getNumber() {
        return number;
    }
}
