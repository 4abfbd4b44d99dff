/*
 * Declares six user status constants, named exactly as they are spelled here.
 */
package com.scoreloop.client.android.core.physics;

enum UserStatus {
    anonymous,
    active,
    deleted,
    passive,
    pending,
    suspended
}
