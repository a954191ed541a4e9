// Stands in for the com.giusy.component UI library: the callback its dialogs call on OK.
package com.giusy.component;

public interface ICallBack {
    void onSuccess();
}
