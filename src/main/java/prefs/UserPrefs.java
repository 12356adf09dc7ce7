package prefs;

import util.ServiceLocator;

/**
 * The signed-in user: user_id (0 when signed out), user_info, mobile, user_head, person_house.
 */
public class UserPrefs extends ServiceLocator {
}
