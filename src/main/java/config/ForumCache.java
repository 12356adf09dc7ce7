package config;

import util.ServiceLocator;

/**
 * The cached forum module list.
 */
public class ForumCache extends ServiceLocator {
}
