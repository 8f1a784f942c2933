/*
 * Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs; the library is
 * served but needs the unserved support library): which dialog button was pressed.
 */
package com.afollestad.materialdialogs;

/**
 * This has no NEUTRAL, unlike the library.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
