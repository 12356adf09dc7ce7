/*
 * Single-method listener that receives a CodeUser through onCodeLogin.
 */
package com.ixvebex.app.callback;

import com.ixvebex.app.bean.code.CodeUser;

public interface CodeLoginCallback {

    void onCodeLogin(CodeUser codeUser);
}
