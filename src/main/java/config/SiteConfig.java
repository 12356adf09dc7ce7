package config;

import util.ServiceLocator;

/**
 * The chosen city: site, site_id, city_name, short_domain, deploy and the site-wide switches.
 */
public class SiteConfig extends ServiceLocator {
}
