package com.ixvebex.app.prefs;

import util.ServiceLocator;

/**
 * The cached decoration budget options.
 */
public class BudgetPrefs extends ServiceLocator {
}
