/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.lanranor.dongkang.info_new;

public class EvenBoundBracelet {
}
