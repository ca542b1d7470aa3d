/*
 * Holds one observable string for a screen; setText updates it through setValue, which must be
 * called on the main thread.
 */
package com.talvidor.pad.dynamicmodule.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NewsViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public NewsViewModel() {
        text = new MutableLiveData<>();
    }

    public void setText(String s) {
        text.setValue(s);
    }
}
