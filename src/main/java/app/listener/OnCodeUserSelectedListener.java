/*
 * Callback receiving a single selected CodeUser object.
 */
package app.listener;

import com.ixvebex.app.bean.code.CodeUser;

// 回调接口
public interface OnCodeUserSelectedListener {
    void onCodeUserSelected(CodeUser codeUser);
}
