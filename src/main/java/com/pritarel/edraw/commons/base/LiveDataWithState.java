/*
 * Pairs a LiveData value with a separate observable state (IDLE, SUCCESS, LOADING or ERROR) held
 * in its own MutableLiveData. Observers watch getState() independently of the value, and setting
 * the value never changes the state.
 */
package com.pritarel.edraw.commons.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * LiveDataWithState 是一个扩展了LiveData类，增加当前状态LiveData的封装，重点关注以下的方法，
 * 其他方法都要加上对应setState() or postState()
 * 1、setState()
 * 2、setLoading()
 * 3、setSuccess()
 * 4、setError()
 * 5、postState()
 * 6、postSuccess()
 * 7、postLoading()
 * 8、postError()
 */
public class LiveDataWithState<T> extends LiveData<T> {
    private MutableLiveData<State> stateHolder = new MutableLiveData<>();

    public LiveDataWithState() {
        // MutableLiveData.setValue must run on the main thread, so instances must be constructed
        // there.
        setState(State.IDLE);
    }

    public void postSuccess() {
        postState(State.SUCCESS);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    public LiveData<State> getState() {
        return stateHolder;
    }

    public void setError() {
        setState(State.ERROR);
    }

    public void setLoading() {
        setState(State.LOADING);
    }

    public void setState(State state) {
        // Skips a state equal to the current one so observers are not notified again; like
        // setValue, it requires the main thread.
        if (state!=stateHolder.getValue()) {
            stateHolder.setValue(state);
        }
    }

    public void setSuccess() {
        setState(State.SUCCESS);
    }

    public void postError() {
        postState(State.ERROR);
    }

    public void postLoading() {
        postState(State.LOADING);
    }

    public void postState(State state) {
        // Compares against the value already set, not one still waiting to be delivered, because
        // postValue hands off to the main thread asynchronously.
        if (state!=stateHolder.getValue()) {
            stateHolder.postValue(state);
        }
    }


    public enum State {
        IDLE, SUCCESS, LOADING, ERROR
    }
}
