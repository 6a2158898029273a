/*
 * ViewModel holding a private message LiveData that is set to fixed text at construction; nothing
 * outside the class can read it.
 */
package com.business.linestool.ui.me;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MeViewModel extends ViewModel {

    private final MutableLiveData<String> message;
    public MeViewModel() {
        message = new MutableLiveData<String>();
        message.setValue("This is notifications Fragment");
    }
}
