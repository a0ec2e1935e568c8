// Stand-in for NCalendar's CheckModel: one date at a time, none chosen until the user or jumpDate picks one.
package com.necer.enumeration;

public enum CheckModel {
    SINGLE_DEFAULT_UNCHECKED
}
