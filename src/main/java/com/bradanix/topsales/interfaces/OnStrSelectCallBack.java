package com.bradanix.topsales.interfaces;

/**
 * Called by the side bar with the index and the text of the letter being touched.
 */
public interface OnStrSelectCallBack {

    void onSelectStr(int index, String selectStr);
}
