package com.belrofen.step.lib;

/**
 * The step library's logger: the same as LogUtil, under the name the receiver calls it by.
 */
public class Logger extends LogUtil {
}
