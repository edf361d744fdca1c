// Stand-in for the Adjust SDK's LogLevel (plain stand-in).
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
