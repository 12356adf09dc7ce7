package app.cache;

import util.ServiceLocator;

/**
 * Keeps the last user_info JSON across a sign-out, apart from UserPrefs, which is cleared.
 */
public class UserInfoWriter extends ServiceLocator {
}
