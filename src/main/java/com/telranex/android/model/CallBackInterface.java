/*
 * One method takes any result and returns any object, so both sides are cast by the caller.
 */
package com.telranex.android.model;

/**
 * The app's general result callback: a task hands its result on, the callee answers if it has to.
 */
public interface CallBackInterface {
    Object callBack(Object result);
}
