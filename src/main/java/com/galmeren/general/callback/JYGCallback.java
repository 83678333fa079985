/*
 * One-method callback that delivers an int state and a typed message; LogPresenterImp sends 0 for
 * success and 1 for failure.
 */
package com.galmeren.general.callback;

public interface JYGCallback<T> {

    void callback(int state, T msg);
}
