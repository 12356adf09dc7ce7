package app.listener;

import com.ixvebex.app.bean.User;

/**
 * 用户昵称格式化接口
 */
public interface UserNameFormatter {
    /**
     * 格式化显示的昵称
     *
     * @param user 用户对象
     * @return 格式化后的显示名称
     */
    String formatName(User user);
}
