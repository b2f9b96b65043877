package com.lanranor.dongkang.info;

/**
 * A night's sleep as the band reported it (the sleep page keeps a list of these).
 */
public class SleepInfo2 {
}
