package com.valterio.watchmoviesfree.asotracking;

/**
 * Unchecked, so callers need not declare it; only this package can construct it.
 */
public class FiksuIntegrationError extends RuntimeException {

    private static final long serialVersionUID = 2468412625444291679L;

    /**
     * FiksuIntegrationError constructor
     *
     * @param msg The error message
     */
    FiksuIntegrationError(final String msg) {
        super(msg);
    }
}
