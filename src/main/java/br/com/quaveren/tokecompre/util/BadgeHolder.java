/*
 * A singleton created eagerly that holds one BadgeView reference shared across callers. It starts
 * as null, and setBadge replaces it.
 */
package br.com.quaveren.tokecompre.util;

import br.com.quaveren.tokecompre.widget.BadgeView;

public final class BadgeHolder {

    private static BadgeHolder instance = new BadgeHolder();

    public static BadgeHolder getInstance() {
        return instance;
    }

    private BadgeHolder() {
    }

    private BadgeView badge;

    public final BadgeView getBadge() {
        return badge;
    }

    public final void setBadge(BadgeView badge) {
        this.badge = badge;
    }
}
