package net.hiddenscreen.fakecalllib;

/**
 * Stand-in for the maker's library (not served): where a contact's media comes from.
 */
public enum Source {
    asset
}
