package com.lanranor.dongkang.info_new;

/**
 * Declares no fields or methods, so an instance carries only its type.
 */
public class DareResultEvent {
}
