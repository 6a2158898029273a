/*
 * Holds the LiveData values that the camera screen and its settings panels share. Fragments fetch
 * it from the activity's ViewModelStore, so they all see one instance, and its values outlive each
 * fragment. Each getter hands out the same MutableLiveData, so callers both read and write through
 * it.
 */
package com.business.linestool.ui.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.business.linestool.ui.camera.b.WordParams;
import com.business.linestool.ui.camera.recorder.CameraState;

/**
 * 二级子页面共享的数据，提升数据作用域，使其VM相同，保证生命周期
 */
public final class CameraViewModel extends ViewModel {
    /**
     * Starts as WordParams(), so readers get size 24 and transparency 100 rather than null.
     */
    private final MutableLiveData<WordParams> wordParams = new MutableLiveData<>(new WordParams());
    private final MutableLiveData<Integer> fontSize = new MutableLiveData<>(10);
    private final MutableLiveData<Boolean> visible = new MutableLiveData<>(false); // 用于控制二级页面的显的隐藏

    public CameraViewModel() {
    }

    public final MutableLiveData<Long> getTimestamp() {
        return timestamp;
    }

    public final MutableLiveData<CameraState> getState() {
        return state;
    }

    /**
     * Declared after the constructor but still set before its body runs, because field
     * initializers run first in textual order. The state value starts as null, so readers must
     * handle that case.
     */
    private final MutableLiveData<Long> timestamp = new MutableLiveData<Long>(0L);
    private final MutableLiveData<CameraState> state = new MutableLiveData<CameraState>(null);

    public final MutableLiveData<Boolean> getVisible() {
        return this.visible;
    }


    public final MutableLiveData<Integer> getSpeed() {
        return speed;
    }

    private final MutableLiveData<Integer> speed = new MutableLiveData<>(0);

    public final MutableLiveData<WordParams> getWordParams() {
        return this.wordParams;
    }

    public final MutableLiveData<Integer> getFontSize() {
        return fontSize;
    }
}
